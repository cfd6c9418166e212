package com.garbeno.drc.repository;

import com.garbeno.drc.message.MessageServiceImpl;
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AppRepositoryImpl directly from its constructor, and each get() creates a new instance.
 */
public final class AppRepositoryImpl_Factory implements Factory<AppRepositoryImpl> {
  private final Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider;

  private final Provider<MessageServiceImpl> messageServiceProvider;

  public AppRepositoryImpl_Factory(Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<MessageServiceImpl> messageServiceProvider) {
    this.prefsDataStoreImplProvider = prefsDataStoreImplProvider;
    this.messageServiceProvider = messageServiceProvider;
  }

  @Override
  public AppRepositoryImpl get() {
    // The preferences store is resolved before the message service, in the constructor's parameter
    // order.
    return newInstance(prefsDataStoreImplProvider.get(), messageServiceProvider.get());
  }

  public static AppRepositoryImpl_Factory create(
      Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<MessageServiceImpl> messageServiceProvider) {
    return new AppRepositoryImpl_Factory(prefsDataStoreImplProvider, messageServiceProvider);
  }

  public static AppRepositoryImpl newInstance(PrefsDataStoreImpl prefsDataStoreImpl,
      MessageServiceImpl messageService) {
    // Arguments go straight to the constructor, with no null check in this method.
    return new AppRepositoryImpl(prefsDataStoreImpl, messageService);
  }
}
