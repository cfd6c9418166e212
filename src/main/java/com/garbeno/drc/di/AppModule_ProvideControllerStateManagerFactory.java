package com.garbeno.drc.di;

import com.garbeno.drc.message.MessageServiceImpl;
import com.garbeno.drc.state.StateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds the StateManager from the message service and an external coroutine scope. No instance is
 * kept, so each get() asks the module again.
 */
public final class AppModule_ProvideControllerStateManagerFactory implements Factory<StateManager> {
  private final Provider<MessageServiceImpl> messageServiceProvider;

  private final Provider<CoroutineScope> externalScopeProvider;

  public AppModule_ProvideControllerStateManagerFactory(
      Provider<MessageServiceImpl> messageServiceProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    this.messageServiceProvider = messageServiceProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public StateManager get() {
    return provideControllerStateManager(messageServiceProvider.get(), externalScopeProvider.get());
  }

  public static AppModule_ProvideControllerStateManagerFactory create(
      Provider<MessageServiceImpl> messageServiceProvider,
      Provider<CoroutineScope> externalScopeProvider) {
    return new AppModule_ProvideControllerStateManagerFactory(messageServiceProvider, externalScopeProvider);
  }

  public static StateManager provideControllerStateManager(MessageServiceImpl messageService,
      CoroutineScope externalScope) {
    // Throws NullPointerException if the module returns null, so an injected StateManager is never
    // null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideControllerStateManager(messageService, externalScope));
  }
}
