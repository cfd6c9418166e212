/*
 * Forwards a socket ID and channel name to the pusher API as one request object and returns the
 * raw response body.
 */
package com.garbeno.drc.repository

import com.garbeno.drc.model.PusherChannelAuthRequestParams
import com.garbeno.drc.network.PusherApi

import okhttp3.ResponseBody

/**
 * Repository class to handle all pusher authentication requests related network calls.
 */
class PusherRepositoryImpl(private val pusherApi: PusherApi) : PusherRepository {

    /**
     * Exceptions are not caught here, so they reach the caller, unlike in the pairing calls.
     */
    override suspend fun channelAuth(socketId: String, channelName: String): ResponseBody {
        return pusherApi.channelAuth(
            PusherChannelAuthRequestParams(
                socketId = socketId,
                channelName = channelName
            )
        )
    }

}
