/*
 * Turns incoming hub messages into a ControllerState and fires callbacks on specific mode changes.
 * The init block collects the message service's flow and passes each message to changeState. That
 * method maps the message type to a mode, compares it with currentState and invokes the matching
 * callback. It then stores the new mode in currentState and in the public flow.
 */
package com.garbeno.drc.state

import android.util.Log
import com.garbeno.drc.message.MessageServiceImpl
import com.garbeno.room.controller.core.model.HubActiveMeetingMessage
import com.garbeno.room.controller.core.model.HubDeprovisionedMessage
import com.garbeno.room.controller.core.model.HubDeviceInfoMessage
import com.garbeno.room.controller.core.model.HubMessage
import com.garbeno.room.controller.core.model.HubSetupInfoMessage
import com.garbeno.room.controller.core.model.HubSipDialoutMessage
import com.garbeno.room.controller.core.ui.States
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class StateManager @Inject constructor(
    messageService: MessageServiceImpl,
    externalScope: CoroutineScope
) {
    companion object {
        private const val TAG = "StateManager"
    }

    /**
     * Return values are ignored; while a listener is null its event is skipped.
     */
    var onMeetingStarted: ((HubActiveMeetingMessage) -> Any)? = null
    var onMeetingEnded: (() -> Any)? = null
    var onSetupNeeded: (() -> Any)? = null
    var onSetupComplete: (() -> Any)? = null
    var onUnpairNeeded: (() -> Any)? = null
    var onDialoutStarted: ((HubSipDialoutMessage) -> Any)? = null
    var onDialoutEnded: (() -> Any)? = null

    /**
     * Starts as SETUP, so the first HubDeviceInfoMessage fires onSetupComplete.
     */
    private var currentState: ControllerState = ControllerState.SETUP
    private val _state: MutableStateFlow<ControllerState> = MutableStateFlow(ControllerState.SETUP)
    val state: StateFlow<ControllerState> = _state.asStateFlow()

    init {
        // Messages are handled one at a time on externalScope, which also runs every callback.
        externalScope.launch {
            messageService.messageReceived.collect { message ->
                changeState(message)
            }
        }
    }

    internal fun changeState(message: HubMessage) {
        Log.d(TAG, "changeState message:$message current state:$currentState")
        val newState = when (message) {
            is HubActiveMeetingMessage -> ControllerState.MEETING
            is HubDeviceInfoMessage -> ControllerState.HOME
            is HubSipDialoutMessage -> when (States.DialoutCallStates.fromValue(message.params.callState ?: return)) {
                // A null callState or an ENDED call leaves the mode unchanged, so DIALOUT persists
                // until a HubDeviceInfoMessage returns it to HOME.
                States.DialoutCallStates.ENDED -> return
                else -> ControllerState.DIALOUT
            }
            is HubSetupInfoMessage -> ControllerState.SETUP
            is HubDeprovisionedMessage -> {
                // Runs before the transition check from any mode, even when already in SETUP.
                onUnpairNeeded?.invoke()
                ControllerState.SETUP
            }

            else -> return
        }
        // Only these six pairs fire callbacks; other pairs, such as MEETING to DIALOUT, only
        // update the mode.
        when (Pair(currentState, newState)) {
            Pair(ControllerState.HOME, ControllerState.MEETING) -> {
                Log.d(TAG, "meeting started")
                onMeetingStarted?.invoke(message as HubActiveMeetingMessage)
            }
            Pair(ControllerState.MEETING, ControllerState.HOME) -> {
                Log.d(TAG, "meeting ended")
                onMeetingEnded?.invoke()
            }
            Pair(ControllerState.HOME, ControllerState.DIALOUT) -> {
                val dialout = message as? HubSipDialoutMessage ?: return
                // A blank number still moves the mode to DIALOUT, just without onDialoutStarted.
                if (!dialout.params.phoneNumber.isNullOrBlank()) {
                    Log.d(TAG, "dialout started")
                    onDialoutStarted?.invoke(dialout)
                }
            }
            Pair(ControllerState.DIALOUT, ControllerState.HOME) -> {
                Log.d(TAG, "dialout ended")
                onDialoutEnded?.invoke()
            }
            Pair(ControllerState.HOME, ControllerState.SETUP) -> {
                Log.d(TAG, "setup needed")
                onSetupNeeded?.invoke()
            }
            Pair(ControllerState.SETUP, ControllerState.HOME) -> {
                Log.d(TAG, "setup complete")
                onSetupComplete?.invoke()
            }
        }
        // Both stores are written after the callbacks, so a callback reading state still sees the
        // previous mode.
        currentState = newState
        _state.value = newState
    }

    /**
     * Sets only the flow; the next message is still compared with currentState.
     */
    fun updateState(state: ControllerState) {
        _state.value = state
    }
}
