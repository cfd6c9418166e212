package com.garbeno.drc.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets the worker factory map create a CalendarEventsWorker from a Context and WorkerParameters
 * given at run time.
 */
@AssistedFactory
public interface CalendarEventsWorker_AssistedFactory extends WorkerAssistedFactory<CalendarEventsWorker> {
}
