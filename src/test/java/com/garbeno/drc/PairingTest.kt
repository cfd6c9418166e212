/*
 * Exercises passcode pairing from a fresh start against HubStandIn, whose URL is written into the
 * preference store before MainActivity launches. Each test types a code and clicks Pair, then
 * waits for text on screen, checks HubStandIn's counters and requests, and polls stored
 * preferences. Those polls idle the Compose main looper first, because the values are written by
 * coroutines that resume there. After each test the scenario is closed and the hub stopped.
 */
package com.garbeno.drc

import android.content.Context
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garbeno.room.controller.core.datastore.prefsDataStore
import hub.HubStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A2, A3, A11, A13: pairing by passcode against the hub stand-in, from the app's start, unpairing,
 * and the forced unpair of a deprovisioned room.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class PairingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Started at construction, so its url is known when startApp runs; JUnit creates a new
     * instance for each test.
     */
    private val hub = HubStandIn(passcode = "ROOM2024", roomName = "Huddle Room").start()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun startApp() {
        runBlocking {
            // Clearing removes any pairing left in the process-wide store by an earlier test, and
            // dev_app_url points the app at this hub.
            context.prefsDataStore.edit {
                it.clear()
                it[stringPreferencesKey("dev_app_url")] = hub.url
            }
        }
        // Launched only after the store is written, so the app reads the hub URL when it starts.
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun stop() {
        scenario.close()
        hub.stop()
    }

    /**
     * performTextInput appends, so a second call extends what the field already holds.
     */
    private fun enterPasscode(passcode: String) {
        compose.onNode(hasSetTextAction()).performTextInput(passcode)
        compose.onNodeWithText("Pair").performClick()
    }

    /**
     * Matching is by substring, so "Pair" also counts any longer text that contains it.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithTextCount(text) > 0
    }

    /**
     * fetchSemanticsNodes returns an empty list when nothing matches, so the count is 0 instead of
     * a failure.
     */
    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().size

    /** Values are stored asynchronously, by coroutines that resume on the main looper, which idling runs. */
    private fun waitForStored(key: String, matches: (String?) -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        // A missing key reads as null, which the unpair tests wait for.
        matches(runBlocking { context.prefsDataStore.data.first() }[stringPreferencesKey(key)])
    }

    @Test
    fun passcodePairsAndTheHubsStatusShowsOnHome() {
        enterPasscode("ROOM2024")
        waitForText("Reload")
        // A successful pair leaves the hub with one paired controller.
        assertEquals(1, hub.pairedControllers)
        waitForStored("access_token") { !it.isNullOrBlank() }
        waitForStored("pusher_channel_id") { it == "private-controlpad-1" }
        // The status fetch that follows the pairing stores the room's device info.
        waitForStored("display_name") { it == "Huddle Room" }
    }

    @Test
    fun settingsShowTheRoomAndUnpairReturnsToPairing() {
        enterPasscode("ROOM2024")
        waitForText("Reload")
        // The settings button is the one control on Home with neither text nor description.
        compose.onNode(hasClickAction() and !hasText("", substring = true) and !hasContentDescription("", substring = true))
            .performClick()
        waitForText("Room: Huddle Room")
        compose.onNodeWithText("Version v1.039.0-0-g63f0d54").assertExists()
        compose.onNodeWithText("Serial number: ", substring = true).assertExists()
        compose.onNodeWithText("Unpair").performClick()
        waitForText("Pair")
        // Unpairing reaches the hub, whose count drops back to zero, and the token is then removed
        // from the store.
        assertEquals(0, hub.pairedControllers)
        waitForStored("access_token") { it == null }
    }

    @Test
    fun aDeprovisionedRoomUnpairsTheAppOnItsNextStatus() {
        enterPasscode("ROOM2024")
        waitForText("Reload")
        // Set directly on the hub with nothing pushed to the app, so the app can only learn of it
        // from a new status fetch.
        hub.deprovisioned = true
        // Back in the foreground, the app fetches the room's status again.
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("Pair")
        waitForStored("access_token") { it == null }
    }

    @Test
    fun aRoomInAMeetingOpensTheMeetingScreenAfterPairing() {
        // The meeting starts before pairing, so the first status after pairing already reports it.
        hub.startMeeting("Design review")
        enterPasscode("ROOM2024")
        waitForText("Design review")
    }

    @Test
    fun aShortCodeIsNotSentAndARefusedOneShowsTheErrorForFiveSeconds() {
        // Four characters fail the length check in the app, which shows the message below and
        // sends nothing.
        enterPasscode("ROOM")
        compose.onNodeWithText("The pairing code has 8 characters").assertExists()

        // The field still holds "ROOM", so this makes "ROOM2025", eight characters that the hub
        // refuses.
        compose.onNode(hasSetTextAction()).performTextInput("2025")
        compose.onNodeWithText("Pair").performClick()
        waitForText("Something went wrong")
        // Only the full code reached the hub; the short one was never sent.
        assertEquals(1, hub.requests.count { it.contains("/pair/") })
        assertEquals(0, hub.pairedControllers)
        // Moves the Compose clock past the five seconds the error stays up; without this the
        // message would remain.
        compose.mainClock.advanceTimeBy(5_500)
        compose.waitUntil(5_000) { compose.onAllNodesWithTextCount("Something went wrong") == 0 }
    }
}
