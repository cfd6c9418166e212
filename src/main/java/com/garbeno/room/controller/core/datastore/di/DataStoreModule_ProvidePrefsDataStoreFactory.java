package com.garbeno.room.controller.core.datastore.di;

import android.content.Context;

import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies PrefsDataStoreImpl through DataStoreModule rather than the constructor, so the module
 * decides how the instance is built.
 */
public final class DataStoreModule_ProvidePrefsDataStoreFactory implements Factory<PrefsDataStoreImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public DataStoreModule_ProvidePrefsDataStoreFactory(Provider<Context> contextProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.contextProvider = contextProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public PrefsDataStoreImpl get() {
    return providePrefsDataStore(contextProvider.get(), externalScopeProvider.get());
  }

  public static DataStoreModule_ProvidePrefsDataStoreFactory create(
      Provider<Context> contextProvider, Provider<CoroutineScope> externalScopeProvider) {
    return new DataStoreModule_ProvidePrefsDataStoreFactory(contextProvider, externalScopeProvider);
  }

  public static PrefsDataStoreImpl providePrefsDataStore(Context context,
      CoroutineScope externalScope) {
    // Unlike a plain constructor call, the module may return null, which is rejected here.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.providePrefsDataStore(context, externalScope));
  }
}
