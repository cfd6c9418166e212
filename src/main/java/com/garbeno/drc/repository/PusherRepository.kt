package com.garbeno.drc.repository

import okhttp3.ResponseBody

/**
 * Repository class to handle all pusher authentication requests related network calls.
 */
interface PusherRepository {

    /**
     * API to authenticate the pusher channel.
     */
    suspend fun channelAuth(socketId: String, channelName: String): ResponseBody

}
