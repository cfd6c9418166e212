/*
 * Runs the token-refresh worker twice against the hub. The first run is the one the paired app
 * scheduled: it must call the refresh endpoint, succeed and store a new access token. The second
 * is a fresh one-off request made after the stored refresh token is replaced with one the hub
 * never issued: it must fail and leave both stored tokens unchanged.
 */
package com.garbeno.drc.worker

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.garbeno.drc.PairedAppTest
import com.garbeno.room.controller.core.datastore.prefsDataStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A14: the token-refresh worker that the paired app schedules, run through the app's worker factory. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class WorkersTest : PairedAppTest() {
    @Test
    fun theTokenRefreshStoresTheNewTokensAndARefusedOneLeavesThemAlone() {
        val pairedToken = stored("access_token")
        assertEquals(WorkInfo.State.SUCCEEDED, runScheduled("RefreshTokenWorkerOneTime"))
        assertTrue(hub.requests.contains("GET /api/i1/confroomdevice/controlpad/refresh/"))
        // The new token can be stored after the worker reports success, so the test waits for the
        // change.
        waitFor { stored("access_token") != pairedToken }
        val refreshedToken = stored("access_token")

        // The hub refreshes only for a refresh token that it issued, so this value is refused.
        runBlocking { app.prefsDataStore.edit { it[stringPreferencesKey("refresh_token")] = "revoked" } }
        val refused = OneTimeWorkRequestBuilder<RefreshTokenWorker>().build()
        WorkManager.getInstance(app).enqueue(refused)
        assertEquals(WorkInfo.State.FAILED, finished(refused.id))
        assertEquals(refreshedToken, stored("access_token"))
        assertEquals("revoked", stored("refresh_token"))
    }
}
