package com.garbeno.drc.di;

import com.garbeno.drc.message.MessageServiceImpl;
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Passes the preferences store and external scope to the module's provideMessageService. Each
 * get() produces whatever the module returns, with no caching here.
 */
public final class AppModule_ProvideMessageServiceFactory implements Factory<MessageServiceImpl> {
  private final Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public AppModule_ProvideMessageServiceFactory(
      Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.prefsDataStoreImplProvider = prefsDataStoreImplProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public MessageServiceImpl get() {
    // Arguments are resolved left to right, so the preferences store is obtained before the scope.
    return provideMessageService(prefsDataStoreImplProvider.get(), externalScopeProvider.get());
  }

  public static AppModule_ProvideMessageServiceFactory create(
      Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new AppModule_ProvideMessageServiceFactory(prefsDataStoreImplProvider, externalScopeProvider);
  }

  public static MessageServiceImpl provideMessageService(PrefsDataStoreImpl prefsDataStoreImpl,
      CoroutineScope externalScope) {
    // A null from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMessageService(prefsDataStoreImpl, externalScope));
  }
}
