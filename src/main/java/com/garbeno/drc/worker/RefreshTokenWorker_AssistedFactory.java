package com.garbeno.drc.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets the worker factory map create a RefreshTokenWorker from a Context and WorkerParameters
 * given at run time.
 */
@AssistedFactory
public interface RefreshTokenWorker_AssistedFactory extends WorkerAssistedFactory<RefreshTokenWorker> {
}
