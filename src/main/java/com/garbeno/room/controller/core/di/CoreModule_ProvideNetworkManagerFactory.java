package com.garbeno.room.controller.core.di;

import android.content.Context;

import com.garbeno.room.controller.core.network.NetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private final Provider<Context> contextProvider;

  public CoreModule_ProvideNetworkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkManager get() {
    // The context is fetched on each call; nothing is cached between calls.
    return provideNetworkManager(contextProvider.get());
  }

  public static CoreModule_ProvideNetworkManagerFactory create(Provider<Context> contextProvider) {
    return new CoreModule_ProvideNetworkManagerFactory(contextProvider);
  }

  public static NetworkManager provideNetworkManager(Context context) {
    // A null manager from the module throws here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(CoreModule.INSTANCE.provideNetworkManager(context));
  }
}
