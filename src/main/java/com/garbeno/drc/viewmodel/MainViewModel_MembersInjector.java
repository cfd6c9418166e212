package com.garbeno.drc.viewmodel;

import com.garbeno.drc.pusher.PusherClient;
import com.garbeno.drc.repository.AppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the two field-injected dependencies on an existing MainViewModel. The fields are assigned
 * directly, so they must stay non-private and visible in this package.
 */
public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<PusherClient> pusherClientProvider;

  public MainViewModel_MembersInjector(Provider<AppRepository> appRepositoryProvider,
      Provider<PusherClient> pusherClientProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.pusherClientProvider = pusherClientProvider;
  }

  public static MembersInjector<MainViewModel> create(
      Provider<AppRepository> appRepositoryProvider,
      Provider<PusherClient> pusherClientProvider) {
    return new MainViewModel_MembersInjector(appRepositoryProvider, pusherClientProvider);
  }

  @Override
  public void injectMembers(MainViewModel instance) {
    // appRepository is set before pusherClient, the same order MainViewModel_Factory.get() uses.
    injectAppRepository(instance, appRepositoryProvider.get());
    injectPusherClient(instance, pusherClientProvider.get());
  }

  public static void injectAppRepository(MainViewModel instance, AppRepository appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectPusherClient(MainViewModel instance, PusherClient pusherClient) {
    instance.pusherClient = pusherClient;
  }
}
