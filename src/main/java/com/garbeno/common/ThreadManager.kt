/*
 * Changes a thread's priority by queuing a task on the executor that sets the priority of
 * whichever thread runs it, ignoring failures.
 */
package com.garbeno.common

import android.os.Process
import java.util.concurrent.Executor

object ThreadManager {
    @JvmStatic
    fun setThreadPriority(service: Executor, threadPriority: Int) {
        service.execute {
            try {
                Process.setThreadPriority(threadPriority)
            } catch (ignored: Exception) {
            }
        }
    }
}
