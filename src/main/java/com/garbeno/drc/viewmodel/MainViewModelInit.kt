package com.garbeno.drc.viewmodel

import com.garbeno.drc.message.MessageServiceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchMainViewModelInit(
    impl: MessageServiceImpl,
    model: MainViewModel,
) {
    // Each flow gets its own coroutine because collecting suspends until that flow ends.
    // collectLatest cancels a handler still running when a newer value arrives, so only the latest
    // value is fully handled.
    launch { impl.messageFlow.collectLatest { msg -> model.onMessage(msg) } }
    launch { impl.pairedFlow.collectLatest { dc -> model.onPaired(dc) } }
    launch { impl.unpairedFlow.collectLatest { model.onUnpaired() } }
    launch { impl.rtcConnectedFlow.collectLatest { dc -> model.onRtcConnected(dc) } }
    launch { impl.rtcDisconnectedFlow.collectLatest { dc -> model.onRtcDisconnected(dc) } }
    launch {
        model.stateManager.setOnMeetingStarted { model.startElapsedTimer() }
    }
    launch {
        model.stateManager.setOnMeetingEnded {
            model.currentCalendarEvent(null)
            model.stopElapsedTimer()
        }
    }
    launch {
        model.stateManager.setOnUnpairNeeded { model.adminUnpair() }
    }
}
