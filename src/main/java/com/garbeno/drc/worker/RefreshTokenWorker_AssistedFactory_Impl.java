package com.garbeno.drc.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Passes the Context and WorkerParameters through to RefreshTokenWorker_Factory, which adds the
 * dispatcher and repository.
 */
public final class RefreshTokenWorker_AssistedFactory_Impl implements RefreshTokenWorker_AssistedFactory {
  private final RefreshTokenWorker_Factory delegateFactory;

  RefreshTokenWorker_AssistedFactory_Impl(RefreshTokenWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RefreshTokenWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  /**
   * Wraps a single instance, so every lookup returns the same assisted factory object.
   */
  public static Provider<RefreshTokenWorker_AssistedFactory> create(
      RefreshTokenWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RefreshTokenWorker_AssistedFactory_Impl(delegateFactory));
  }
}
