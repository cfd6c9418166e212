/*
 * Drives the library's example activity under Robolectric with native graphics and checks it
 * through Compose semantics. The first test types into the search field and watches which of three
 * contact rows stay visible. It then submits the search and polls the Logger's file for the entry,
 * and walks the lone button through a click, a long click and a closing click. The second test
 * starts an OtlpReceiver and passes its port to the activity in intent extras. It waits for both
 * expected metrics before checking their values, attributes and the request's authorization
 * header.
 */
package com.garbeno.common

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.garbeno.common.example.LibraryExampleActivity
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import otlp.OtlpReceiver

/** L6-L9 through the library's example: contact rows under a search bar, the Logger, and telemetry. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryExampleTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Each of the three known names must appear exactly once if it is listed in names and not at
     * all otherwise, so shown("Robin Park") also proves the other two rows are gone.
     */
    private fun shown(vararg names: String) = listOf("Alex Rivera", "Sam Lee", "Robin Park").forEach {
        compose.onAllNodesWithText(it).assertCountEquals(if (it in names) 1 else 0)
    }

    @Test
    fun searchFiltersContactRowsItsButtonDeletesClearsAndClosesAndDoneIsLogged() {
        // setup() takes the activity through create, start and resume, so its Compose content
        // exists before the rule is queried; the activity is kept for the isFinishing checks at
        // the end.
        val activity = Robolectric.buildActivity(LibraryExampleActivity::class.java).setup().get()
        // The Logger is one per process; a log file that an earlier test's app left open goes.
        Logger.deleteLogFile()
        shown("Alex Rivera", "Sam Lee", "Robin Park")

        // The search bar is found as the only node that accepts text; a second text field would
        // make onNode fail with several matches.
        compose.onNode(hasSetTextAction()).performTextInput("Rob")
        shown("Robin Park")
        compose.onNode(hasSetTextAction()).performImeAction()
        // Polls up to 5 s until an entry tagged for the example has been written; orEmpty treats a
        // file not yet written as empty instead of failing the wait.
        compose.waitUntil(5_000) { Logger.blockingReadFromFile().orEmpty().contains("example|LOG|") }
        assertTrue(Logger.blockingReadFromFile()!!.contains("Example searched for Rob"))

        // The button is the clickable node that is not the text field.
        val button = compose.onNode(hasClickAction() and !hasSetTextAction())
        button.performClick()
        // A click deletes one character, so "Rob" becomes "Ro".
        compose.onNodeWithText("Ro").assertExists()
        button.performTouchInput { longClick() }
        // A long click clears the query and brings all three rows back without closing the
        // activity.
        shown("Alex Rivera", "Sam Lee", "Robin Park")
        assertTrue(!activity.isFinishing)
        // With the query now empty, the same click finishes the activity.
        button.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun countersAndTimingsReachTheCollectorWithTheirAttributesAndTheAuthHeader() {
        val receiver = OtlpReceiver().start()
        try {
            // The receiver's port is chosen at start, so the activity learns the host and port
            // only through these extras.
            val intent = Intent(Intent.ACTION_MAIN)
                .putExtra(LibraryExampleActivity.EXTRA_OTLP_ENDPOINT, "localhost")
                .putExtra(LibraryExampleActivity.EXTRA_OTLP_PORT, receiver.port)
            Robolectric.buildActivity(LibraryExampleActivity::class.java, intent).setup()
            // Flattens every received request into its metrics; it is a lambda so that each call
            // sees requests that arrived while waiting.
            val metrics = { receiver.received.flatMap { it.request.resourceMetricsList }.flatMap { it.scopeMetricsList }.flatMap { it.metricsList } }
            compose.waitUntil(10_000) { metrics().map { it.name }.containsAll(listOf("example.opened", "example.load")) }
            println("The collector received: " + metrics())

            // single() requires exactly one data point for the counter.
            val opened = metrics().first { it.name == "example.opened" }.sum.dataPointsList.single()
            assertEquals(1.0, opened.asDouble, 0.0)
            assertEquals(mapOf("app" to "example", "screen" to "contacts"), opened.attributesList.associate { it.key to it.value.stringValue })
            val load = metrics().first { it.name == "example.load" }.histogram.dataPointsList.single()
            assertEquals(listOf(10.0, 100.0, 1000.0), load.explicitBoundsList)
            // The sum is a measured duration, so only a floor is asserted.
            assertTrue(load.sum >= 50.0)
            assertEquals("Basic " + Base64.getEncoder().encodeToString("example:token".toByteArray()), receiver.received.first().authorization)
        } finally {
            // Runs even when an assertion fails, so the receiver never outlives the test.
            receiver.stop()
        }
    }
}
