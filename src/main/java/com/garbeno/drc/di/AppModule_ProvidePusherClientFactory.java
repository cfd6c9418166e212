package com.garbeno.drc.di;

import com.garbeno.drc.pusher.PusherClient;
import com.pusher.client.Pusher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies PusherClient through the module's providePusherClient. The scope and Pusher are fetched
 * from their providers on each get().
 */
public final class AppModule_ProvidePusherClientFactory implements Factory<PusherClient> {
  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<Pusher> pusherProvider;

  public AppModule_ProvidePusherClientFactory(Provider<CoroutineScope> externalScopeProvider,
      Provider<Pusher> pusherProvider) {
    this.externalScopeProvider = externalScopeProvider;
    this.pusherProvider = pusherProvider;
  }

  @Override
  public PusherClient get() {
    return providePusherClient(externalScopeProvider.get(), pusherProvider.get());
  }

  public static AppModule_ProvidePusherClientFactory create(
      Provider<CoroutineScope> externalScopeProvider, Provider<Pusher> pusherProvider) {
    return new AppModule_ProvidePusherClientFactory(externalScopeProvider, pusherProvider);
  }

  public static PusherClient providePusherClient(CoroutineScope externalScope, Pusher pusher) {
    // A null from the module is rejected here rather than injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePusherClient(externalScope, pusher));
  }
}
