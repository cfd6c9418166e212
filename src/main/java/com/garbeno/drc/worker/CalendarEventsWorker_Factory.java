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
public final class CalendarEventsWorker_Factory {
  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  public CalendarEventsWorker_Factory(Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<AppRepository> appRepositoryProvider) {
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.appRepositoryProvider = appRepositoryProvider;
  }

  public CalendarEventsWorker get(Context appContext, WorkerParameters params) {
    // Each call builds a new worker and queries the providers again, so the lifetimes of the
    // dispatcher and repository follow their own scopes.
    return newInstance(appContext, params, coroutineDispatcherProvider.get(), appRepositoryProvider.get());
  }

  public static CalendarEventsWorker_Factory create(
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<AppRepository> appRepositoryProvider) {
    return new CalendarEventsWorker_Factory(coroutineDispatcherProvider, appRepositoryProvider);
  }

  public static CalendarEventsWorker newInstance(Context appContext, WorkerParameters params,
      CoroutineDispatcher coroutineDispatcher, AppRepository appRepository) {
    return new CalendarEventsWorker(appContext, params, coroutineDispatcher, appRepository);
  }
}
