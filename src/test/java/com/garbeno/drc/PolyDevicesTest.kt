/*
 * Drives the paired app under Robolectric on a 1280×800 mdpi screen, with the device maker set to
 * Poly, through three flows against the hub: the camera dialog's tracking switch, a dial-out from
 * the keypad with DTMF sent from the in-call keypad, and device mode. Compose screens are driven
 * through semantics nodes. The dialer's view-based keys are clicked on the main thread through
 * press. After each action the test waits until the hub's fields or the screen show the result,
 * because replies from the hub arrive asynchronously.
 */
package com.garbeno.drc

import android.view.View
import android.widget.EditText
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.intPreferencesKey
import com.garbeno.room.controller.core.datastore.prefsDataStore
import com.garbeno.room.controller.core.ui.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

/** A8, A9, A10: the camera, dial-out, in-call keypad and device mode of a room on a Poly device. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class PolyDevicesTest : PairedAppTest() {
    /**
     * The tests wait for this text after End to confirm that the app has returned to its first
     * screen.
     */
    override val homeText = "Dial out"

    init {
        // Set while the test instance is built, before any test method runs, so any code that
        // checks the manufacturer sees Poly.
        ShadowBuild.setManufacturer("Poly")
    }

    /**
     * Picks the one clickable node that has neither text nor a content description. hasText with
     * an empty substring matches every node that has any text, because every string contains the
     * empty one, so the two negations leave only unlabelled nodes. onNode needs exactly one match,
     * so a second unlabelled clickable node would make the click fail.
     */
    private fun endControl() =
        compose.onNode(hasClickAction() and !hasText("", substring = true) and !hasContentDescription("", substring = true))

    /** Clicks (or long-clicks) the dialer's keys on the main thread, as a finger does. */
    private fun press(root: () -> View, vararg keys: Int, long: Boolean = false) {
        // All keys are clicked in one onActivity block, in the order given. The !! fails at once
        // if a key id is not under the given root.
        scenario.onActivity { keys.map { root().findViewById<View>(it)!! }.forEach { if (long) it.performLongClick() else it.performClick() } }
        // Lets Compose settle after the view clicks, so the caller's next check sees their effect.
        compose.waitForIdle()
    }

    @Test
    fun cameraDialogSwitchSetsTrackingOnTheHubAndShowsItsReply() {
        hub.change { startMeeting("Weekly sync") }
        waitForText("Weekly sync")
        compose.onNodeWithText("Camera").performClick()
        compose.onNode(isToggleable()).performClick()
        // First the switch's command must reach the hub.
        waitFor { hub.cameraTracking }
        // Then the hub's reply must turn the switch on in the UI.
        waitFor { compose.onAllNodes(isToggleable() and isOn()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun dialOutFromTheKeypadShowsTheCallStateAndTheInCallKeypadSendsDtmf() {
        compose.onNodeWithText("Dial out").performClick()
        lateinit var activityRoot: View
        // The decor view is captured once. The dialer's views under it are looked up again on
        // every press.
        scenario.onActivity { activityRoot = it.window.decorView }
        val root = { activityRoot }
        fun number() = root().findViewById<EditText>(R.id.number)!!.text.toString()
        waitFor { root().findViewById<View>(R.id.call) != null }

        // Call with no number sends nothing; backspace deletes one digit, a long press clears all.
        press(root, R.id.call)
        press(root, R.id.one, R.id.two, R.id.backspace)
        assertEquals("1", number())
        press(root, R.id.backspace, long = true)
        assertEquals("", number())
        assertNull(hub.dialout)

        // Types 4155550100 one digit at a time.
        press(root, R.id.four, R.id.one, R.id.five, R.id.five, R.id.five, R.id.five, R.id.zero, R.id.one, R.id.zero, R.id.zero)
        // Formatted for the room's dial-out country (US).
        assertEquals("(415) 555-0100", number())
        press(root, R.id.call)
        // The hub receives only the digits, without the display formatting.
        waitFor { hub.dialout == "4155550100" }
        waitForText("Calling…")
        // The call is answered from the hub's side, and the app must show the new state.
        hub.change { dialoutState = "ANSWERED" }
        waitForText("Answered")

        compose.onNodeWithText("Keypad").performClick()
        compose.waitForIdle()
        // The in-call keypad is a dialog, so its keys sit under the latest dialog's window, not
        // under the activity.
        press({ ShadowDialog.getLatestDialog().window!!.decorView }, R.id.one, R.id.two)
        // Digits sent as DTMF build up on the hub in the order they were pressed.
        waitFor { hub.dtmf == "12" }
        press({ ShadowDialog.getLatestDialog().window!!.decorView }, R.id.close)

        endControl().performClick()
        waitForText(homeText)
        // End has cleared the hub's dial-out number.
        assertNull(hub.dialout)
    }

    @Test
    fun deviceModeStartsOnTheHubItsControlsReachItAndEndReturnsHome() {
        compose.onNodeWithText("Device mode").performClick()
        waitForText("Start device mode?")
        compose.onNodeWithText("Continue").performClick()
        waitForText("The room is in device mode")
        assertEquals(true, hub.deviceMode)
        // The screen's controls lie along its bottom, below the details.
        val details = compose.onNodeWithText("Device mode").getUnclippedBoundsInRoot()
        assertTrue(compose.onNodeWithText("Mute").getUnclippedBoundsInRoot().top > details.bottom)

        compose.onNodeWithText("Mute").performClick()
        waitForText("Unmute")
        assertEquals(true, hub.audioMuted)
        compose.onNode(hasContentDescription("Volume up")).performClick()
        // Waits until the hub itself reports the raised volume.
        waitFor { hub.volume == 55 }
        // The app takes each hub message in its own coroutine, unordered: End waits until the
        // hub's last device-mode state has reached the app, so that it can't land after End's.
        waitFor { runBlocking { app.prefsDataStore.data.first() }[intPreferencesKey("system_volume")] == 55 }

        endControl().performClick()
        waitForText(homeText)
        // End has taken the hub out of device mode.
        assertEquals(false, hub.deviceMode)
    }
}
