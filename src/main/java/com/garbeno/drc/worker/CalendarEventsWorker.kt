/*
 * Fetches calendar events in the background through WorkManager and decides when that fetch runs.
 * The static schedule call enqueues one immediate network-constrained run and one 15-minute
 * periodic run. Both run doWork, which asks the command repository on the injected IO dispatcher
 * and maps a null answer to failure. An in-memory flag shared by schedule and cancel stops repeat
 * scheduling within one process. Cancel clears that flag and stops only the periodic work.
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
import kotlin.time.Duration.Companion.minutes
import kotlin.time.toJavaDuration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@HiltWorker
class CalendarEventsWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    @IODispatcher private val coroutineDispatcher: CoroutineDispatcher,
    private val appRepository: AppRepository,
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Runs the fetch on the injected dispatcher. A null answer from the repository is reported as
     * failure rather than retry, so a one-time run ends there and the periodic run waits for its
     * next interval. Any non-null answer counts as success, whatever it contains.
     */
    override suspend fun doWork(): Result {
        val response = withContext(coroutineDispatcher) {
            appRepository.commandRepository.fetchCalendarEvents()
        }

        return if (response == null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    companion object {

        private const val WORK_NAME_ONE_TIME = "CalendarEventsWorkerOneTime"
        private const val WORK_NAME_PERIODIC = "CalendarEventsWorkerPeriodic"

        /**
         * The flag lives only in process memory, so it is false again after a process restart and
         * the next schedule call enqueues both requests again.
         */
        private var isScheduled = false
        private const val TAG = "CalendarEventsWorker"

        /**
         * Fifteen minutes is WorkManager's minimum periodic interval. With the 5-minute flex, each
         * run falls in the last 5 minutes of its window, between minute 10 and minute 15.
         */
        private val FETCH_INTERVAL = 15.minutes.toJavaDuration()
        private val FETCH_FLEX_INTERVAL = 5.minutes.toJavaDuration()

        fun schedule(context: Context) {
            if (isScheduled) return

            try {
                val workManager = WorkManager.getInstance(context)

                Log.d(TAG, "Schedule calendar events worker.")

                val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val oneTimeRequest = OneTimeWorkRequestBuilder<CalendarEventsWorker>()
                    .setConstraints(constraints)
                    .addTag(WORK_NAME_ONE_TIME)
                    .build()

                // KEEP leaves a one-time fetch that is already pending or running in place instead
                // of starting a second one.
                workManager.enqueueUniqueWork(
                    WORK_NAME_ONE_TIME,
                    ExistingWorkPolicy.KEEP,
                    oneTimeRequest,
                )

                val periodicRequest = PeriodicWorkRequestBuilder<CalendarEventsWorker>(
                    repeatInterval = FETCH_INTERVAL,
                    flexTimeInterval = FETCH_FLEX_INTERVAL,
                )
                    .setConstraints(constraints)
                    .addTag(WORK_NAME_PERIODIC)
                    .build()

                // CANCEL_AND_REENQUEUE replaces any existing periodic fetch, so its timing
                // restarts from this call.
                workManager.enqueueUniquePeriodicWork(
                    WORK_NAME_PERIODIC,
                    ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                    periodicRequest,
                )

                // The flag is set only after both enqueues return; an exception leaves it false,
                // so a later call tries again.
                isScheduled = true
            } catch (e: Exception) {
                isScheduled = false
                Log.d(TAG, "Failed to schedule calendar worker. ${Log.getStackTraceString(e)}")
            }
        }

        fun cancel(context: Context) {
            Log.d(TAG, "Cancel work.")
            // Only the periodic work is cancelled, so a one-time fetch that is already queued
            // still runs.
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME_PERIODIC)
            isScheduled = false
        }
    }
}
