/*
 * Hilt providers for app-wide singletons: the message service, the repository and state manager
 * built on it, the Pusher channel client with its options, and the Firebase crash and performance
 * objects. Every provider is scoped to the singleton component, so the repository and the state
 * manager share one message service instance and the client wrapper gets the one configured
 * Pusher. Building the Pusher reads the stored devAppUrl synchronously, so its first injection
 * waits for the preference store.
 */
package com.garbeno.drc.di

import android.content.Context
import android.content.res.Resources
import com.garbeno.drc.message.MessageServiceImpl
import com.garbeno.drc.pusher.PusherChannelAuthorizer
import com.garbeno.drc.pusher.PusherClient
import com.garbeno.drc.pusher.PusherClientImpl
import com.garbeno.drc.repository.AppRepository
import com.garbeno.drc.repository.AppRepositoryImpl
import com.garbeno.drc.state.StateManager
import com.garbeno.room.common.di.AppCoroutineScope
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.ktx.performance
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideAppRepository(
        prefsDataStoreImpl: PrefsDataStoreImpl,
        messageService: MessageServiceImpl,
    ): AppRepository = AppRepositoryImpl(
        prefsDataStoreImpl,
        messageService,
    )

    /**
     * The inferred return type is the concrete MessageServiceImpl, which is the type the
     * repository and state manager providers request.
     */
    @Provides
    @Singleton
    fun provideMessageService(
        prefsDataStoreImpl: PrefsDataStoreImpl,
        @AppCoroutineScope externalScope: CoroutineScope,
    ) = MessageServiceImpl(prefsDataStoreImpl, externalScope)

    @Provides
    @Singleton
    fun provideControllerStateManager(
        messageService: MessageServiceImpl,
        @AppCoroutineScope externalScope: CoroutineScope,
    ): StateManager = StateManager(messageService, externalScope)

    @Provides
    @Singleton
    fun provideResources(@ApplicationContext context: Context): Resources =
        context.resources

    /**
     * runBlocking holds the calling thread until devAppUrl emits once, and the reconnect gap
     * Duration is truncated to whole seconds for the options.
     */
    @Provides
    @Singleton
    fun providePusher(appRepository: AppRepository, prefsDataStoreImpl: PrefsDataStoreImpl): Pusher = Pusher(
        "YOUR_PUSHER_APP_KEY",
        PusherOptions().setChannelAuthorizer(
            PusherChannelAuthorizer(appRepository.pusherRepository)
        ).setCluster("mt1")
            .setMaxReconnectionAttempts(Int.MAX_VALUE)
            .setMaxReconnectGapInSeconds(PusherClientImpl.MAX_RECONNECT_GAP_IN_SECONDS.inWholeSeconds.toInt())
            .atBackEnd(runBlocking { prefsDataStoreImpl.devAppUrl.first() })
    )

    /** The devAppUrl setting points the channel client at the back end that the REST calls reach. */
    private fun PusherOptions.atBackEnd(devAppUrl: String): PusherOptions {
        // A value that does not parse as an HTTP or HTTPS URL leaves the options unchanged,
        // keeping the host chosen by the cluster setting.
        val url = devAppUrl.toHttpUrlOrNull() ?: return this
        // One port serves both plain and TLS sockets. An https URL without an explicit port yields
        // 443 with TLS on, and an http one yields 80 with TLS off.
        return setHost(url.host).setWsPort(url.port).setWssPort(url.port).setUseTLS(url.isHttps)
    }

    @Provides
    @Singleton
    fun providePusherClient(
        @AppCoroutineScope externalScope: CoroutineScope,
        pusher: Pusher
    ): PusherClient =
        PusherClientImpl(externalScope, pusher)

    @Provides
    @Singleton
    fun provideCrashlytics(): FirebaseCrashlytics = Firebase.crashlytics

    @Provides
    @Singleton
    fun provideFirebasePerformance(): FirebasePerformance = Firebase.performance
}
