package com.garbeno.drc.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.garbeno.drc.repository.AppRepository;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * This is not a Provider. Context and WorkerParameters are supplied for each work run, while the
 * dispatcher and repository come from providers.
 */
public final class RefreshTokenWorker_Factory {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public RefreshTokenWorker_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public RefreshTokenWorker get(Context appContext, WorkerParameters params) {
    // Each call builds a new worker and queries the providers again, so the lifetimes of the
    // dispatcher and repository follow their own scopes.
    return newInstance(appContext, params, coroutineDispatcherProvider.get(), appRepositoryProvider.get());
  }

  public static RefreshTokenWorker_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new RefreshTokenWorker_Factory(coroutineDispatcherProvider, appRepositoryProvider);
  }

  public static RefreshTokenWorker newInstance(Context appContext, WorkerParameters params,
      CoroutineDispatcher coroutineDispatcher, AppRepository appRepository) {
    return new RefreshTokenWorker(appContext, params, coroutineDispatcher, appRepository);
  }
}
