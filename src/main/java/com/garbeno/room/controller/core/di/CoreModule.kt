package com.garbeno.room.controller.core.di

import android.content.Context
import com.garbeno.room.controller.core.network.NetworkManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Dependency injection module for core application components.
 *
 * ## Provided Components
 * - [NetworkManager]: provided as a singleton
 *
 * ## Dependencies
 * - Requires the application [android.content.Context]
 */
@Module
@InstallIn(SingletonComponent::class)
object CoreModule {

    @Provides
    @Singleton
    fun provideNetworkManager(
        @ApplicationContext context: Context
    ): NetworkManager {
        return NetworkManager(context)
    }
}
