package com.garbeno.drc.di;

import com.garbeno.drc.message.MessageServiceImpl;
import com.garbeno.drc.repository.AppRepository;
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppRepository through the module's provideAppRepository. Both dependencies are resolved
 * again on every get(), so any sharing depends on how the passed providers are scoped.
 */
public final class AppModule_ProvideAppRepositoryFactory implements Factory<AppRepository> {
  private final Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider;

  private final Provider<MessageServiceImpl> messageServiceProvider;

  public AppModule_ProvideAppRepositoryFactory(
      Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<MessageServiceImpl> messageServiceProvider) {
    this.prefsDataStoreImplProvider = prefsDataStoreImplProvider;
    this.messageServiceProvider = messageServiceProvider;
  }

  @Override
  public AppRepository get() {
    return provideAppRepository(prefsDataStoreImplProvider.get(), messageServiceProvider.get());
  }

  public static AppModule_ProvideAppRepositoryFactory create(
      Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<MessageServiceImpl> messageServiceProvider) {
    return new AppModule_ProvideAppRepositoryFactory(prefsDataStoreImplProvider, messageServiceProvider);
  }

  public static AppRepository provideAppRepository(PrefsDataStoreImpl prefsDataStoreImpl,
      MessageServiceImpl messageService) {
    // A null returned by the module throws here and never reaches injection sites.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppRepository(prefsDataStoreImpl, messageService));
  }
}
