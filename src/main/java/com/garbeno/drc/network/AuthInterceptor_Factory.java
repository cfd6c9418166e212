package com.garbeno.drc.network;

import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Constructs AuthInterceptor directly with the preferences store, without going through a module
 * method.
 */
public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider;

  public AuthInterceptor_Factory(Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider) {
    this.prefsDataStoreImplProvider = prefsDataStoreImplProvider;
  }

  @Override
  public AuthInterceptor get() {
    return newInstance(prefsDataStoreImplProvider.get());
  }

  public static AuthInterceptor_Factory create(
      Provider<PrefsDataStoreImpl> prefsDataStoreImplProvider) {
    return new AuthInterceptor_Factory(prefsDataStoreImplProvider);
  }

  public static AuthInterceptor newInstance(PrefsDataStoreImpl prefsDataStoreImpl) {
    // No null check wraps this result, because a constructor call cannot return null.
    return new AuthInterceptor(prefsDataStoreImpl);
  }
}
