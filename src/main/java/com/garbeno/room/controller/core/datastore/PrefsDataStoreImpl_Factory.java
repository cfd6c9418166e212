package com.garbeno.room.controller.core.datastore;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PrefsDataStoreImpl_Factory implements Factory<PrefsDataStoreImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public PrefsDataStoreImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public PrefsDataStoreImpl get() {
    // Both dependencies are fetched from their providers on every get(); this class caches
    // nothing.
    return newInstance(contextProvider.get(), externalScopeProvider.get());
  }

  public static PrefsDataStoreImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new PrefsDataStoreImpl_Factory(contextProvider, externalScopeProvider);
  }

  /**
   * Calls the constructor directly, so no null check is needed, unlike the module-based factory.
   */
  public static PrefsDataStoreImpl newInstance(Context context, CoroutineScope externalScope) {
    return new PrefsDataStoreImpl(context, externalScope);
  }
}
