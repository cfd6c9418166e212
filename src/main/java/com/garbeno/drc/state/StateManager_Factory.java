package com.garbeno.drc.state;

import com.garbeno.drc.message.MessageServiceImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a StateManager from two providers. Each get() call pulls fresh values from them, so
 * whether these are shared is decided by how the providers are scoped.
 */
public final class StateManager_Factory implements Factory<StateManager> {
  private final Provider<MessageServiceImpl> messageServiceProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public StateManager_Factory(Provider<MessageServiceImpl> messageServiceProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.messageServiceProvider = messageServiceProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public StateManager get() {
    return newInstance(messageServiceProvider.get(), externalScopeProvider.get());
  }

  public static StateManager_Factory create(
      Provider<MessageServiceImpl> messageServiceProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new StateManager_Factory(messageServiceProvider, externalScopeProvider);
  }

  /**
   * Use this when the dependencies are already at hand and no providers are needed.
   */
  public static StateManager newInstance(MessageServiceImpl messageService,
      CoroutineScope externalScope) {
    return new StateManager(messageService, externalScope);
  }
}
