/*
 * Feeds hub messages as JSON strings straight into MessageServiceImpl and reads StateManager's
 * state after each one, with no network or UI in between. Both objects share one scope on
 * Dispatchers.Unconfined, so the work they launch starts in the calling thread. That is what lets
 * hub() read the resulting state as soon as onNewMessage returns. The SupervisorJob keeps one
 * failed child from cancelling the rest, and tearDown cancels the scope after each test. The four
 * callbacks append to events, so a test can check the order in which they fired as well as the
 * states.
 */
package com.garbeno.drc.state

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.garbeno.drc.message.MessageServiceImpl
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Hub messages, as the hub sends them, parsed by MessageService and turned into app states (A3, A13). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateManagerTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    private val messageService = MessageServiceImpl(
        PrefsDataStoreImpl(ApplicationProvider.getApplicationContext(), scope), scope
    )
    private val stateManager = StateManager(messageService, scope)
    private val events = mutableListOf<String>()

    init {
        stateManager.onSetupComplete = { events += "setup complete" }
        stateManager.onMeetingStarted = { events += "meeting ${it.params.meetingInfo?.title}" }
        stateManager.onMeetingEnded = { events += "meeting ended" }
        stateManager.onUnpairNeeded = { events += "unpair" }
    }

    @After
    fun tearDown() = scope.cancel()

    private fun hub(json: String): ControllerState {
        // The state is read as it stands when onNewMessage returns.
        messageService.onNewMessage(json)
        return stateManager.state.value
    }

    @Test
    fun hubMessagesMoveTheAppBetweenItsScreens() {
        // The first device info moves the app to HOME and fires setup complete.
        assertEquals(ControllerState.HOME, hub(DEVICE_INFO))
        assertEquals(
            ControllerState.MEETING,
            hub("""{"command":"HUB_ACTIVE_MEETING_STATE","params":{"is_audio_muted":false,"is_video_muted":true,"meeting_info":{"meeting_title":"Standup","start_time":1700000000}}}""")
        )
        // Device info arriving during a meeting ends it.
        assertEquals(ControllerState.HOME, hub(DEVICE_INFO))
        // A deprovisioned hub sends the app back to SETUP and fires the unpair callback.
        assertEquals(ControllerState.SETUP, hub("""{"command":"HUB_DEPROVISIONED"}"""))
        // Each callback fired once, in the order of the messages.
        assertEquals(listOf("setup complete", "meeting Standup", "meeting ended", "unpair"), events)
    }

    @Test
    fun unreadableOrEndedMessagesLeaveTheStateAlone() {
        assertEquals(ControllerState.HOME, hub(DEVICE_INFO))
        // An unknown command and text that is not JSON are both dropped.
        assertEquals(ControllerState.HOME, hub("""{"command":"NOT_A_COMMAND"}"""))
        assertEquals(ControllerState.HOME, hub("not json"))
        // A dial-out update whose call has ENDED is ignored, but one that is CALLING opens the
        // dial-out screen.
        assertEquals(
            ControllerState.HOME,
            hub("""{"command":"HUB_SIP_DIAL_OUT_UPDATE","params":{"phone_number":"+15550100","call_state":"ENDED","system_volume":5}}""")
        )
        assertEquals(
            ControllerState.DIALOUT,
            hub("""{"command":"HUB_SIP_DIAL_OUT_UPDATE","params":{"phone_number":"+15550100","call_state":"CALLING","system_volume":5}}""")
        )
    }

    private companion object {
        /**
         * Device info with the calendar enabled, sent both to reach HOME and to leave a meeting.
         */
        const val DEVICE_INFO =
            """{"command":"HUB_DEVICE_INFO","params":{"display_name":"Room 1","display_url":"room1.example","enabled_features":{"calendar_enabled":true}}}"""
    }
}
