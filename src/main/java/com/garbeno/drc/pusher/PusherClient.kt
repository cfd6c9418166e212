/*
 * Contract for a Pusher connection that is also its own connection and private-channel listener,
 * and exposes the socket id and connection state as a StateFlow.
 */
package com.garbeno.drc.pusher

import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import kotlinx.coroutines.flow.StateFlow

interface PusherClient : ConnectionEventListener, PrivateChannelEventListener {

    val socketId: String
    val connectionState: StateFlow<ConnectionState>

    fun connect()
    fun disconnect()
    fun subscribeToChannel(channelName: String, listener: PrivateChannelEventListener)
    fun unsubscribeFromChannel(channelName: String)

}
