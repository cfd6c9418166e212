/*
 * Tells Hilt, in its app-wide singleton component, how to build a PrefsDataStoreImpl from the
 * application context and the scope qualified as AppCoroutineScope.
 */
package com.garbeno.room.controller.core.datastore.di

import android.content.Context
import com.garbeno.room.common.di.AppCoroutineScope
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    @Provides
    @Singleton
    fun providePrefsDataStore(
        @ApplicationContext context: Context,
        @AppCoroutineScope externalScope: CoroutineScope
    ): PrefsDataStoreImpl {
        return PrefsDataStoreImpl(context, externalScope)
    }
}
