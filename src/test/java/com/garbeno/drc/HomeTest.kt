/*
 * Checks Home's calendar list against events placed in HubStandIn, on top of the pairing done by
 * PairedAppTest. fetchCalendar adds events and runs the one-time calendar work to success, and
 * event builds a 30-minute event starting some minutes from now. The tests click Join or Dial in
 * and read the hub's meeting title. They also push calendar changes through the hub and press
 * Reload under a SecurityManager that turns the process exit into an exception.
 */
package com.garbeno.drc

import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.WorkInfo
import hub.HubStandIn
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A5, A6, A12: Home lists the room's calendar, joins or dials into an event, and reloads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class HomeTest : PairedAppTest() {
    /**
     * The unique work named CalendarEventsWorkerOneTime must already be enqueued, since
     * runScheduled takes exactly one entry under that name.
     */
    private fun fetchCalendar(vararg events: HubStandIn.CalendarEvent) {
        hub.calendar += events
        assertEquals(WorkInfo.State.SUCCEEDED, runScheduled("CalendarEventsWorkerOneTime"))
    }

    /**
     * Times are epoch milliseconds: startsInMinutes = 2 gives a start 120 000 ms from now and an
     * end 1 920 000 ms from now; the key defaults to the id.
     */
    private fun event(id: String, title: String, startsInMinutes: Long, key: String = id, dialIn: String? = null) =
        System.currentTimeMillis().let { now ->
            HubStandIn.CalendarEvent(id, title, now + startsInMinutes * 60_000, now + (startsInMinutes + 30) * 60_000, key, "1234", dialIn)
        }

    @Test
    fun joinOnTheFirstEventStartsItsMeetingAndPastOrFifthEventsAreNotListed() {
        // One event started two hours ago, and five start 2 to 6 minutes ahead; e2 has an empty
        // key and a dial-in number.
        fetchCalendar(
            event("past", "Old standup", -120), event("e1", "Design review", 2),
            event("e2", "Vendor call", 3, key = "", dialIn = "+15550100"),
            event("e3", "Later one", 4), event("e4", "Later two", 5), event("e5", "Later three", 6),
        )
        waitForText("Design review")
        listOf("Vendor call", "Later one", "Later two").forEach { compose.onNodeWithText(it).assertExists() }
        // Past events are skipped, and at most four are listed.
        listOf("Old standup", "Later three").forEach { assertTrue(compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isEmpty()) }

        // The first Join belongs to the earliest listed event, Design review.
        compose.onAllNodes(hasText("Join")).onFirst().performClick()
        waitForText("Mute")
        assertEquals("Design review", hub.meetingTitle)
    }

    @Test
    fun dialInOnAThirdPartyEventDialsItsNumber() {
        fetchCalendar(event("e2", "Vendor call", 3, key = "", dialIn = "+15550100"))
        waitForText("Vendor call")
        compose.onNodeWithText("Dial in").performClick()
        waitForText("Mute")
        assertEquals("Vendor call", hub.meetingTitle)
    }

    @Test
    fun theHubsCalendarUpdatesReplaceTheListAndADisabledCalendarIsSaid() {
        // Here the list changes through hub.change, with no scheduled work run.
        hub.change { calendar += event("e6", "Budget sync", 2) }
        waitForText("Budget sync")
        hub.change { calendarEnabled = false }
        waitForText("Calendar is off")
    }

    @Test
    fun reloadStartsTheActivityAnewAndEndsTheProcess() {
        val previous = System.getSecurityManager()
        // checkPermission allows everything, so only exit is intercepted; checkExit throws, so
        // Reload's process exit surfaces as a SecurityException instead of stopping the test JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit($status)")
        })
        try {
            assertThrows(SecurityException::class.java) { compose.onNodeWithText("Reload").performClick() }
        } finally {
            // Restored in finally so later tests run under the previous manager.
            System.setSecurityManager(previous)
        }
        // The restart was started before the exit was attempted, so the application's shadow has
        // recorded it.
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}
