/*
 * Sets up the application process: Hilt injects crash reporting, performance monitoring, the
 * preferences store, a worker factory and an app-wide coroutine scope. onCreate then keeps the
 * Crashlytics user id in step with the stored serial number, turns on crash and performance
 * collection, and chains an uncaught-exception handler. WorkManager is given a configuration built
 * on the Hilt worker factory.
 */
package com.garbeno.drc

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.garbeno.room.common.di.AppCoroutineScope
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.perf.FirebasePerformance
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltAndroidApp(Application::class)
class RoomControllerApplication : Hilt_RoomControllerApplication(), Configuration.Provider {
    @Inject
    lateinit var prefsDataStoreImpl: PrefsDataStoreImpl

    @Inject
    lateinit var firebaseCrashlytics: FirebaseCrashlytics

    @Inject
    lateinit var firebasePerformance: FirebasePerformance

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    @AppCoroutineScope
    lateinit var scope: CoroutineScope

    /**
     * A new Configuration is built on each read, so workerFactory must already be injected when
     * WorkManager asks for it.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        // The generated Hilt base injects the lateinit fields here, so initialize() must run after
        // it.
        super.onCreate()
        initialize()
    }

    private fun initialize() {
        scope.launch {
            // Collects for the life of the injected scope, so each new serial number replaces the
            // Crashlytics user id.
            prefsDataStoreImpl.serialNumber.collectLatest {
                updateFirebaseUserId(it)
            }
        }
        initCrashlytics()
        initFirebasePerformance()
    }

    private fun initCrashlytics() {
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true)
        firebaseCrashlytics.setCustomKeys {
            this.key("Flavor", "prod")
            this.key("Build type", "release")
        }
        // The earlier handler is kept so this one can record the throwable and then hand it on; if
        // there was none, it only records it.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            firebaseCrashlytics.recordException(throwable)
            previousHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun initFirebasePerformance() {
        firebasePerformance.setPerformanceCollectionEnabled(true)
    }

    internal fun updateFirebaseUserId(serialNumber: String) {
        firebaseCrashlytics.setUserId(serialNumber)
    }
}
