package com.garbeno.drc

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
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.garbeno.drc.worker.CalendarEventsWorker
import com.garbeno.drc.worker.RefreshTokenWorker
import com.garbeno.room.controller.core.datastore.prefsDataStore
import hub.HubStandIn
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Rule

/**
 * The app started and paired with a hub stand-in, as a user does it, with WorkManager's test
 * support in place of its scheduler (the app's own configuration and worker factory).
 */
abstract class PairedAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val hub = HubStandIn(passcode = "ROOM2024").start()
    protected val app = ApplicationProvider.getApplicationContext<RoomControllerApplication>()
    protected lateinit var scenario: ActivityScenario<MainActivity>
    /** A text that Home shows (Poly devices show no Reload). */
    protected open val homeText = "Reload"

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
        waitForText(homeText)
        waitFor { stored("access_token") != null && hub.subscribedChannels.isNotEmpty() }
    }

    @After
    fun stop() {
        scenario.close()
        hub.stop()
    }

    protected fun stored(key: String) = runBlocking { app.prefsDataStore.data.first() }[stringPreferencesKey(key)]

    protected fun waitFor(condition: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        condition()
    }

    protected fun waitForText(text: String) = waitFor {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Runs the app's scheduled work of this name, its network constraint met, to its end. */
    protected fun runScheduled(name: String): WorkInfo.State {
        val id = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        return finished(id)
    }

    protected fun finished(id: UUID): WorkInfo.State {
        var state = WorkInfo.State.ENQUEUED
        waitFor { WorkManager.getInstance(app).getWorkInfoById(id).get()!!.state.also { state = it }.isFinished }
        return state
    }
}
