/*
 * Builds one app-wide CoroutineScope on the injected Default dispatcher and binds it as a
 * singleton under the AppCoroutineScope qualifier.
 */
package com.garbeno.room.common.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object CoroutineScopeModule {

    @AppCoroutineScope
    @Provides
    @Singleton
    fun provideAppCoroutineScope(
        @DefaultDispatcher defaultDispatcher: CoroutineDispatcher,
    ): CoroutineScope {
        // SupervisorJob stops one failing child coroutine from cancelling the scope's other
        // children.
        return CoroutineScope(SupervisorJob() + defaultDispatcher)
    }
}
