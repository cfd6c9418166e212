/*
 * Pairs the app through PairedAppTest, then changes HubStandIn's state and waits for the screen to
 * follow: a started meeting opens its screen, muted audio turns Mute into Unmute, and
 * deprovisioning returns to pairing.
 */
package com.garbeno.drc

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A4: hub messages pushed over the paired controller's private channel change the screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class ChannelTest : PairedAppTest() {
    @Test
    fun aMeetingStartedOnTheHubOpensTheMeetingScreenAndItsMuteShows() {
        // Pairing leaves exactly one private channel subscribed.
        assertEquals(listOf("private-controlpad-1"), hub.subscribedChannels)
        hub.change { startMeeting("Weekly sync") }
        waitForText("Weekly sync")
        waitForText("Mute")

        hub.change { audioMuted = true }
        waitForText("Unmute")

        hub.change { deprovisioned = true }
        waitForText("Pair")
    }
}
