/*
 * Checks that the application started from the manifest has enabled crash reporting and
 * performance collection and set its flavor and build-type keys. It then checks that a stored
 * serial number becomes the crash-reporting user id.
 */
package com.garbeno.drc

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A15: the application, as the manifest starts it, sets up crash reporting and performance collection. */
@RunWith(RobolectricTestRunner::class)
class RoomControllerApplicationTest {
    @Test
    fun startSetsUpCrashReportingWithTheSerialNumberAsUser() {
        val app = ApplicationProvider.getApplicationContext<RoomControllerApplication>()
        assertTrue(app.firebaseCrashlytics.isCollectionEnabled)
        assertEquals(mapOf("Flavor" to "prod", "Build type" to "release"), app.firebaseCrashlytics.customKeys)
        assertTrue(app.firebasePerformance.isPerformanceCollectionEnabled)

        app.prefsDataStoreImpl.setSerialNumber("SN-0042")
        // The user id is set asynchronously, so the loop polls every 20 ms for up to 10 s. If the
        // id never arrives, the assertion below reports the value that was found.
        val deadline = System.currentTimeMillis() + 10_000
        while (app.firebaseCrashlytics.userId != "SN-0042" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals("SN-0042", app.firebaseCrashlytics.userId)
    }
}
