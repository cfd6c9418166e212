package com.garbeno.drc

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import hub.HubStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A7: the meeting screen's controls reach the hub, and the screen shows the state that comes back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class MeetingTest : PairedAppTest() {
    @Test
    fun participantsMuteVideoVolumeAndLayoutGoThroughTheHubAndEndReturnsHome() {
        hub.change { startMeeting("Weekly sync") }
        waitForText("Weekly sync")
        // The hub's participants update makes the app fetch the list, which the panel shows.
        compose.onNodeWithText("Participants").performClick()
        waitForText("Alex Rivera")
        // The timer that the app started with the meeting, and the participant count's badge.
        compose.onNode(hasText("00:0", substring = true)).assertExists()
        compose.onNodeWithText("1").assertExists()
        hub.change { participants += HubStandIn.Participant("p2", "Sam Lee") }
        waitForText("Sam Lee")
        compose.onNodeWithText("2").assertExists()

        compose.onNodeWithText("Mute").performClick()
        waitForText("Unmute")
        assertEquals(true, hub.audioMuted)
        // With the room muted, the "Mute" buttons left are the participants' mics in the panel.
        compose.onAllNodes(hasContentDescription("Mute") and hasClickAction()).onFirst().performClick()
        waitFor { hub.participants.count { it.muted } == 1 }

        compose.onNodeWithText("Stop video").performClick()
        waitForText("Start video")
        assertEquals(true, hub.videoMuted)

        compose.onNode(hasContentDescription("Volume up")).performClick()
        waitFor { hub.volume == 55 }

        // With two participants the hub has said that the additional layouts are available: the
        // dialog offers them the first time it opens.
        compose.onNodeWithText("Layout").performClick()
        waitForText("Choose a layout")
        waitForText("Spotlight")
        listOf("Dynamic", "Filmstrip", "Chat").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Spotlight").performClick()
        waitFor { hub.layout == "spotlight" }
        compose.onAllNodes(hasContentDescription("Close")).onLast().performClick()

        hub.change { participants += HubStandIn.Participant("p3", "Robin Park") }
        waitForText("3")
        // End is the one control with neither text nor description.
        compose.onNode(hasClickAction() and !hasText("", substring = true) and !hasContentDescription("", substring = true))
            .performClick()
        waitForText("Reload")
        assertEquals(null, hub.meetingTitle)

        // The next meeting, joined from Home, shows its own participant count.
        val now = System.currentTimeMillis()
        hub.change { calendar += HubStandIn.CalendarEvent("e1", "Design review", now + 60_000, now + 1_800_000, "key1") }
        waitForText("Design review")
        compose.onNodeWithText("Join").performClick()
        waitFor { hub.meetingTitle == "Design review" }
        waitForText("1")
    }
}
