/*
 * Registers meeting-start, meeting-end and unpair callbacks on the model's state manager, each
 * assigned in its own coroutine launched on this scope.
 */
package com.garbeno.drc.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchMainViewModelInit(
    model: MainViewModel,
) {
    launch {
        model.stateManager.onMeetingStarted = { model.startElapsedTimer() }
    }
    launch {
        // Ending a meeting clears the current calendar event before stopping the elapsed timer.
        model.stateManager.onMeetingEnded = {
            model.currentCalendarEvent(null)
            model.stopElapsedTimer()
        }
    }
    launch {
        model.stateManager.onUnpairNeeded = { model.adminUnpair() }
    }
}
