/*
 * Refreshes the pairing token in the background through WorkManager and decides when that refresh
 * runs. doWork calls the pairing repository on the injected IO dispatcher and treats a null answer
 * as failure. The static schedule call enqueues an immediate network-constrained refresh and a
 * 12-hour periodic one. Two guards stop repeat scheduling: an in-memory flag that cancel resets,
 * and a check on the LiveData for the unique periodic work. Cancel stops only the periodic work.
 */
package com.garbeno.drc.worker

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.garbeno.drc.repository.AppRepository
import com.garbeno.room.common.di.IODispatcher
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlin.time.Duration.Companion.hours
import kotlin.time.toJavaDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@HiltWorker
class RefreshTokenWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    @IODispatcher private val coroutineDispatcher: CoroutineDispatcher,
    private val appRepository: AppRepository,
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Any non-null answer from refreshToken counts as success. A null answer marks this run as
     * failed without a retry, and periodic work still comes back at its next interval.
     */
    override suspend fun doWork(): Result {
        val response = withContext(coroutineDispatcher) {
            appRepository.pairingRepository.refreshToken()
        }

        return if (response == null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    companion object {

        private const val WORK_NAME_ONE_TIME = "RefreshTokenWorkerOneTime"
        private const val WORK_NAME_PERIODIC = "RefreshTokenWorkerPeriodic"

        /**
         * The flag is kept in memory only, so it resets with the process and does not reflect work
         * that WorkManager has persisted.
         */
        private var isScheduled = false
        private const val TAG = "RefreshTokenWorker"

        /**
         * With a 12-hour interval and a 1-hour flex, each periodic refresh may run only in the
         * last hour of its window, between hour 11 and hour 12.
         */
        private val TOKEN_REFRESH_INTERVAL = 12.hours.toJavaDuration()
        private val TOKEN_REFRESH_FLEX_INTERVAL = 1.hours.toJavaDuration()

        fun schedule(context: Context) {
            if (isScheduled) return

            try {
                val workManager = WorkManager.getInstance(context)

                val currentWorkInfo = workManager.getWorkInfosForUniqueWorkLiveData(WORK_NAME_PERIODIC)
                // Returns without enqueuing anything when the LiveData for the periodic unique
                // work already holds a value at this moment. isScheduled is left unchanged in that
                // case.
                if (currentWorkInfo.isInitialized) return

                Log.d(TAG, "Schedule refreshing token worker.")

                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val oneTimeRequest = OneTimeWorkRequestBuilder<RefreshTokenWorker>()
                    .setConstraints(constraints)
                    .addTag(WORK_NAME_ONE_TIME)
                    .build()

                // REPLACE cancels any pending or running one-time refresh and starts this one,
                // unlike the calendar worker, which keeps the existing one.
                workManager.enqueueUniqueWork(
                    WORK_NAME_ONE_TIME,
                    ExistingWorkPolicy.REPLACE,
                    oneTimeRequest,
                )

                val periodicRequest = PeriodicWorkRequestBuilder<RefreshTokenWorker>(
                    repeatInterval = TOKEN_REFRESH_INTERVAL,
                    flexTimeInterval = TOKEN_REFRESH_FLEX_INTERVAL,
                )
                    .setConstraints(constraints)
                    .addTag(WORK_NAME_PERIODIC)
                    .build()

                // Enqueuing again cancels the current periodic refresh, so the 12-hour countdown
                // restarts from now.
                workManager.enqueueUniquePeriodicWork(
                    WORK_NAME_PERIODIC,
                    ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                    periodicRequest,
                )

                // This line is reached only when both enqueues have returned without throwing.
                isScheduled = true
            } catch (e: Exception) {
                isScheduled = false
                Log.d(TAG, "Failed to schedule refresh token worker. ${Log.getStackTraceString(e)}")
            }
        }

        fun cancel(context: Context) {
            Log.d(TAG, "Cancel work.")
            // A one-time refresh that is already queued is not cancelled here.
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME_PERIODIC)
            isScheduled = false
        }
    }
}
