package com.garbeno.drc.viewmodel

import com.garbeno.drc.message.MessageServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchMainViewModelInit(
    impl: MessageServiceImpl,
    model: MainViewModel,
) {
    launch {
        model.stateManager.onMeetingStarted = { model.startElapsedTimer() }
    }
    launch {
        model.stateManager.onMeetingEnded = {
            model.currentCalendarEvent(null)
            model.stopElapsedTimer()
        }
    }
    launch {
        model.stateManager.onUnpairNeeded = { model.adminUnpair() }
    }
}
