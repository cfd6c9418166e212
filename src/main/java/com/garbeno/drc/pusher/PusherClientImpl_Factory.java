package com.garbeno.drc.pusher;

import com.pusher.client.Pusher;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Calls PusherClientImpl's constructor directly. Each get() yields a new instance built from a
 * freshly resolved scope and Pusher.
 */
public final class PusherClientImpl_Factory implements Factory<PusherClientImpl> {
  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<Pusher> pusherProvider;

  public PusherClientImpl_Factory(Provider<CoroutineScope> externalScopeProvider,
      Provider<Pusher> pusherProvider) {
    this.externalScopeProvider = externalScopeProvider;
    this.pusherProvider = pusherProvider;
  }

  @Override
  public PusherClientImpl get() {
    return newInstance(externalScopeProvider.get(), pusherProvider.get());
  }

  public static PusherClientImpl_Factory create(Provider<CoroutineScope> externalScopeProvider,
      Provider<Pusher> pusherProvider) {
    return new PusherClientImpl_Factory(externalScopeProvider, pusherProvider);
  }

  /**
   * Static, so code already holding both dependencies can build an instance without a factory.
   */
  public static PusherClientImpl newInstance(CoroutineScope externalScope, Pusher pusher) {
    return new PusherClientImpl(externalScope, pusher);
  }
}
