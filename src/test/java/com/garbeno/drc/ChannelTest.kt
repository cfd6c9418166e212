package com.garbeno.drc

import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garbeno.room.controller.core.datastore.prefsDataStore
import hub.HubStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A4: hub messages pushed over the paired controller's private channel change the screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class ChannelTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val hub = HubStandIn(passcode = "ROOM2024").start()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun pairTheApp() {
        runBlocking {
            ApplicationProvider.getApplicationContext<Context>().prefsDataStore.edit {
                it.clear()
                it[stringPreferencesKey("dev_app_url")] = hub.url
            }
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNode(hasSetTextAction()).performTextInput("ROOM2024")
        compose.onNodeWithText("Pair").performClick()
        waitFor { hub.subscribedChannels == listOf("private-controlpad-1") }
        waitForText("Reload")
    }

    @After
    fun stop() {
        scenario.close()
        hub.stop()
    }

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        condition()
    }

    private fun waitForText(text: String) = waitFor {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun aMeetingStartedOnTheHubOpensTheMeetingScreenAndItsMuteShows() {
        hub.change { startMeeting("Weekly sync") }
        waitForText("Weekly sync")
        waitForText("Mute")

        hub.change { audioMuted = true }
        waitForText("Unmute")

        hub.change { deprovisioned = true }
        waitForText("Pair")
    }
}
