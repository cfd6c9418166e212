package com.garbeno.drc.worker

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
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.garbeno.drc.MainActivity
import com.garbeno.drc.RoomControllerApplication
import com.garbeno.room.controller.core.datastore.prefsDataStore
import hub.HubStandIn
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A14 and the fetch of A5: the workers that the paired app schedules, run through the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class WorkersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val hub = HubStandIn(passcode = "ROOM2024").start()
    private val app = ApplicationProvider.getApplicationContext<RoomControllerApplication>()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun pairTheApp() {
        runBlocking {
            app.prefsDataStore.edit {
                it.clear()
                it[stringPreferencesKey("dev_app_url")] = hub.url
            }
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder(app.workManagerConfiguration).setExecutor(SynchronousExecutor()).build()
        )
        // The workers remember in a static that they were scheduled; earlier tests' apps set it.
        listOf(RefreshTokenWorker::class.java, CalendarEventsWorker::class.java).forEach {
            it.getDeclaredField("isScheduled").apply { isAccessible = true }.setBoolean(null, false)
        }
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNode(hasSetTextAction()).performTextInput("ROOM2024")
        compose.onNodeWithText("Pair").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Reload")).fetchSemanticsNodes().isNotEmpty() }
        waitFor { stored("access_token") != null }
    }

    @After
    fun stop() {
        scenario.close()
        hub.stop()
    }

    private fun stored(key: String) = runBlocking { app.prefsDataStore.data.first() }[stringPreferencesKey(key)]

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        condition()
    }

    /** Runs the app's scheduled work of this name, its network constraint met, to its end. */
    private fun runScheduled(name: String): WorkInfo.State {
        val workManager = WorkManager.getInstance(app)
        val id = workManager.getWorkInfosForUniqueWork(name).get().single().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        return finished(id)
    }

    private fun finished(id: UUID): WorkInfo.State {
        var state = WorkInfo.State.ENQUEUED
        waitFor { WorkManager.getInstance(app).getWorkInfoById(id).get()!!.state.also { state = it }.isFinished }
        return state
    }

    @Test
    fun theTokenRefreshStoresTheNewTokensAndARefusedOneLeavesThemAlone() {
        val pairedToken = stored("access_token")
        assertEquals(WorkInfo.State.SUCCEEDED, runScheduled("RefreshTokenWorkerOneTime"))
        assertTrue(hub.requests.contains("GET /api/i1/confroomdevice/controlpad/refresh/"))
        waitFor { stored("access_token") != pairedToken }
        val refreshedToken = stored("access_token")

        runBlocking { app.prefsDataStore.edit { it[stringPreferencesKey("refresh_token")] = "revoked" } }
        val refused = OneTimeWorkRequestBuilder<RefreshTokenWorker>().build()
        WorkManager.getInstance(app).enqueue(refused)
        assertEquals(WorkInfo.State.FAILED, finished(refused.id))
        assertEquals(refreshedToken, stored("access_token"))
        assertEquals("revoked", stored("refresh_token"))
    }

    @Test
    fun theCalendarFetchStoresTheHubsEvents() {
        val now = System.currentTimeMillis()
        hub.calendar += HubStandIn.CalendarEvent("e1", "Design review", now + 3_600_000, now + 7_200_000, "key1")
        assertEquals(WorkInfo.State.SUCCEEDED, runScheduled("CalendarEventsWorkerOneTime"))
        waitFor { stored("calendar_events").orEmpty().contains("Design review") }
    }
}
