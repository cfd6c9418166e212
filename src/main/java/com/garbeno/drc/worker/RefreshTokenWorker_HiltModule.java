package com.garbeno.drc.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface RefreshTokenWorker_HiltModule {
  /**
   * The key is the worker's fully qualified class name. Renaming or moving RefreshTokenWorker
   * requires changing this string too.
   */
  @Binds
  @IntoMap
  @StringKey("com.garbeno.drc.worker.RefreshTokenWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      RefreshTokenWorker_AssistedFactory factory);
}
