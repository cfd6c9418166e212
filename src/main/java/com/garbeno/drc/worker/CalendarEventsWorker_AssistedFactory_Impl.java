package com.garbeno.drc.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Passes the Context and WorkerParameters through to CalendarEventsWorker_Factory, which adds the
 * dispatcher and repository.
 */
public final class CalendarEventsWorker_AssistedFactory_Impl implements CalendarEventsWorker_AssistedFactory {
  private final CalendarEventsWorker_Factory delegateFactory;

  CalendarEventsWorker_AssistedFactory_Impl(CalendarEventsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CalendarEventsWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  /**
   * Wraps a single instance, so every lookup returns the same assisted factory object.
   */
  public static Provider<CalendarEventsWorker_AssistedFactory> create(
      CalendarEventsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CalendarEventsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
