package com.garbeno.room.common.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeModule_ProvideAppCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public CoroutineScopeModule_ProvideAppCoroutineScopeFactory(
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  /**
   * Creates a scope on each call, and asks the dispatcher provider again every time; nothing is
   * cached here.
   */
  @Override
  public CoroutineScope get() {
    return provideAppCoroutineScope(defaultDispatcherProvider.get());
  }

  public static CoroutineScopeModule_ProvideAppCoroutineScopeFactory create(
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new CoroutineScopeModule_ProvideAppCoroutineScopeFactory(defaultDispatcherProvider);
  }

  public static CoroutineScope provideAppCoroutineScope(CoroutineDispatcher defaultDispatcher) {
    // The module's result is null-checked, so a null scope throws here rather than later.
    return Preconditions.checkNotNullFromProvides(CoroutineScopeModule.INSTANCE.provideAppCoroutineScope(defaultDispatcher));
  }
}
