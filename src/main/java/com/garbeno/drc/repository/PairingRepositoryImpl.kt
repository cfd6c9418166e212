/*
 * Wraps the pairing API calls and mirrors their results into the preferences store. A successful
 * pair or token refresh writes the controller ID, device ID, both tokens and the channel ID, and a
 * successful unpair removes them. Coroutine cancellation is logged and rethrown, while any other
 * exception is logged and returned as null. Refresh reads the stored refresh token from the flow's
 * replay cache, so it needs a value to have been emitted earlier.
 */
package com.garbeno.drc.repository

import android.util.Log

import com.garbeno.drc.model.PairingRequestParams
import com.garbeno.drc.model.PairingResponse
import com.garbeno.drc.network.PairingApi
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl

import java.util.concurrent.CancellationException

import okhttp3.ResponseBody

/**
 * Repository class to handle all pairing and unpairing requests related network calls.
 */
class PairingRepositoryImpl(
    private val pairingApi: PairingApi,
    private val prefsDataStoreImpl: PrefsDataStoreImpl
) : PairingRepository {

    override suspend fun pair(params: PairingRequestParams): PairingResponse? {
        return try {
            pairingApi.pair(params)
                .apply {
                    // Credentials are stored before the response is returned, so later requests
                    // see them. An exception while storing also falls into the catch below and
                    // yields null.
                    updateTokenDetails(this)
                    Log.d(TAG, "Pairing successful.")
                }
        } catch (e: CancellationException) {
            Log.d(TAG, "Pairing cancelled. ${Log.getStackTraceString(e)}")
            // Rethrowing lets the caller's coroutine scope cancel, instead of treating a cancelled
            // call as a failed pairing.
            throw e
        } catch (e: Exception) {
            Log.d(TAG, "Pairing failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun refreshToken(): PairingResponse? {
        return try {
            // An empty replay cache means nothing has been emitted yet. The token then falls back
            // to an empty string, which ends the refresh below without a network call.
            val refreshToken = prefsDataStoreImpl.refreshToken.replayCache.firstOrNull() ?: ""
            if (refreshToken.isEmpty()) {
                Log.d(TAG, "Refresh token is empty. Refreshing token failed.")
                null
            } else {
                pairingApi.refreshToken(refreshToken)
                    .apply {
                        updateTokenDetails(this)
                        Log.d(TAG, "Refreshing token successful.")
                    }
            }
        } catch (e: CancellationException) {
            Log.d(TAG, "Refreshing token cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.d(TAG, "Refreshing token failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    override suspend fun unpair(): ResponseBody? {
        return try {
            pairingApi.unpair()
                .apply {
                    // Stored credentials are removed only after the server call returns; if it
                    // throws, they stay in place.
                    clearTokenDetails()
                    Log.d(TAG, "Unpairing successful")
                }
        } catch (e: CancellationException) {
            Log.e(TAG, "Unpairing cancelled. ${Log.getStackTraceString(e)}")
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Unpairing failed. ${Log.getStackTraceString(e)}")
            null
        }
    }

    private fun updateTokenDetails(response: PairingResponse) {
        // Overwrites the same five values that clearTokenDetails removes.
        prefsDataStoreImpl.setControllerId(response.controllerId.toString())
        prefsDataStoreImpl.setConfRoomDeviceId(response.confRoomDeviceId.toString())
        prefsDataStoreImpl.setAccessToken(response.accessToken)
        prefsDataStoreImpl.setRefreshToken(response.refreshToken)
        prefsDataStoreImpl.setPusherChannelId(response.pusherChannelId.orEmpty())
    }

    private fun clearTokenDetails() {
        prefsDataStoreImpl.removeAccessToken()
        prefsDataStoreImpl.removeRefreshToken()
        prefsDataStoreImpl.removeControllerId()
        prefsDataStoreImpl.removeConfRoomDeviceId()
        prefsDataStoreImpl.removePusherChannelId()
    }

    companion object {
        /**
         * The tag is the interface's simple name, not this class's.
         */
        private val TAG = PairingRepository::class.java.simpleName
    }

}
