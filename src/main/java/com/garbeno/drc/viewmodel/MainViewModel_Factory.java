package com.garbeno.drc.viewmodel;

import android.content.Context;
import android.content.res.Resources;

import com.garbeno.drc.message.MessageServiceImpl;
import com.garbeno.drc.pusher.PusherClient;
import com.garbeno.drc.repository.AppRepository;
import com.garbeno.drc.state.StateManager;
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds MainViewModel in two phases: constructor arguments first, then field injection of
 * appRepository and pusherClient.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider;

  private final Provider<MessageServiceImpl> messageServiceProvider;

  private final Provider<StateManager> stateManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<PusherClient> pusherClientProvider;

  public MainViewModel_Factory(Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<MessageServiceImpl> messageServiceProvider,
      Provider<StateManager> stateManagerProvider, Provider<Resources> resourcesProvider,
      Provider<Context> applicationContextProvider, Provider<AppRepository> appRepositoryProvider,
      Provider<PusherClient> pusherClientProvider) {
    this.prefsDataStoreImplProvider = prefsDataStoreImplProvider;
    this.messageServiceProvider = messageServiceProvider;
    this.stateManagerProvider = stateManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.pusherClientProvider = pusherClientProvider;
  }

  @Override
  public MainViewModel get() {
    // The five constructor dependencies are fetched in parameter order. The instance exists before
    // its two injected fields are set.
    MainViewModel instance = newInstance(prefsDataStoreImplProvider.get(), messageServiceProvider.get(), stateManagerProvider.get(), resourcesProvider.get(), applicationContextProvider.get());
    // The MainViewModel constructor runs before these assignments, so it sees appRepository and
    // pusherClient still unset.
    MainViewModel_MembersInjector.injectAppRepository(instance, appRepositoryProvider.get());
    MainViewModel_MembersInjector.injectPusherClient(instance, pusherClientProvider.get());
    return instance;
  }

  public static MainViewModel_Factory create(
      Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider,
      Provider<MessageServiceImpl> messageServiceProvider,
      Provider<StateManager> stateManagerProvider, Provider<Resources> resourcesProvider,
      Provider<Context> applicationContextProvider, Provider<AppRepository> appRepositoryProvider,
      Provider<PusherClient> pusherClientProvider) {
    return new MainViewModel_Factory(prefsDataStoreImplProvider, messageServiceProvider, stateManagerProvider, resourcesProvider, applicationContextProvider, appRepositoryProvider, pusherClientProvider);
  }

  /**
   * This does no field injection. A caller using it directly must set appRepository and
   * pusherClient itself, for example through MainViewModel_MembersInjector.
   */
  public static MainViewModel newInstance(PrefsDataStoreImpl prefsDataStoreImpl,
      MessageServiceImpl messageService, StateManager stateManager, Resources resources,
      Context applicationContext) {
    return new MainViewModel(prefsDataStoreImpl, messageService, stateManager, resources, applicationContext);
  }
}
