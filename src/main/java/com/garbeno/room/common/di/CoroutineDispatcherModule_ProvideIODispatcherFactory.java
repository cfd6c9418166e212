package com.garbeno.room.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherModule_ProvideIODispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIODispatcher();
  }

  /**
   * Always returns one shared instance; the factory holds no state.
   */
  public static CoroutineDispatcherModule_ProvideIODispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIODispatcher() {
    // Throws here if the module returns null, so consumers never receive one.
    return Preconditions.checkNotNullFromProvides(CoroutineDispatcherModule.INSTANCE.provideIODispatcher());
  }

  private static final class InstanceHolder {
    private static final CoroutineDispatcherModule_ProvideIODispatcherFactory INSTANCE = new CoroutineDispatcherModule_ProvideIODispatcherFactory();
  }
}
