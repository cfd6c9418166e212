/*
 * Adapts Pusher's blocking authorizer callback to the suspending repository call and returns the
 * auth response body as a string.
 */
package com.garbeno.drc.pusher

import com.garbeno.drc.repository.PusherRepository
import com.pusher.client.AuthorizationFailureException
import com.pusher.client.ChannelAuthorizer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking

class PusherChannelAuthorizer(
    private val pusherRepository: PusherRepository
) : ChannelAuthorizer {

    /**
     * runBlocking holds Pusher's calling thread until the repository call finishes.
     */
    override fun authorize(channelName: String, socketId: String): String = runBlocking {
        try {
            pusherRepository.channelAuth(socketId, channelName).string()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw AuthorizationFailureException(e)
        }
    }

}
