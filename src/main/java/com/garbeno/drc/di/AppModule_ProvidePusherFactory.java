package com.garbeno.drc.di;

import com.garbeno.drc.repository.AppRepository;
import com.pusher.client.Pusher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the Pusher from AppRepository, so resolving a Pusher also resolves the repository and its
 * own dependencies.
 */
public final class AppModule_ProvidePusherFactory implements Factory<Pusher> {
  private final Provider<AppRepository> appRepositoryProvider;

  public AppModule_ProvidePusherFactory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public Pusher get() {
    return providePusher(appRepositoryProvider.get());
  }

  public static AppModule_ProvidePusherFactory create(
      Provider<AppRepository> appRepositoryProvider) {
    return new AppModule_ProvidePusherFactory(appRepositoryProvider);
  }

  public static Pusher providePusher(AppRepository appRepository) {
    // Throws if the module yields null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePusher(appRepository));
  }
}
