/*
 * Wraps one Pusher instance and registers itself as the only connection and private-channel
 * listener, then passes events on to per-channel sets of listeners. subscribeToChannel creates the
 * Pusher subscription once per channel name and afterwards only adds listeners.
 * unsubscribeFromChannel drops the subscription and all of its listeners together. Connection
 * state changes are copied into a StateFlow that starts at DISCONNECTED.
 */
package com.garbeno.drc.pusher

import android.util.Log
import com.pusher.client.Pusher
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PusherClientImpl @Inject constructor(
    private val externalScope: CoroutineScope,
    private val pusher: Pusher
) : PusherClient {

    companion object {
        private const val TAG = "PusherClientImpl"
        private const val EVENT_NAME = "message"
        const val MAX_RECONNECTION_ATTEMPTS = Integer.MAX_VALUE
        val MAX_RECONNECT_GAP_IN_SECONDS: Duration = 60.toDuration(DurationUnit.SECONDS)

        /*
          Errors whose messages start with one of these prefixes are not logged.
        */
        private const val INVALID_SIGNATURE = "Invalid signature"
        private const val NO_CURRENT_SUBSCRIPTION = "No current subscription"
        private val ERROR_IGNORE_LIST = listOf(INVALID_SIGNATURE, NO_CURRENT_SUBSCRIPTION)

        /**
         * Returns false for a null message or for one that starts with an ignored prefix, e.g. "No
         * current subscription to x" is not logged.
         */
        private fun needToLogError(errorMessage: String?): Boolean {
            errorMessage ?: return false
            return ERROR_IGNORE_LIST.none { ignoredError ->
                errorMessage.startsWith(ignoredError)
            }
        }
    }

    /**
     * Maps each channel name to its listeners. A key is created only when this class creates the
     * Pusher subscription, and it is removed on unsubscribe.
     */
    private val listeners = mutableMapOf<String, MutableSet<PrivateChannelEventListener>>()

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    override val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()
    private val invalidSignature = Channel<PusherLifecycleEvent>(Channel.CONFLATED)

    override val socketId: String
        get() = pusher.connection.socketId

    /**
     * Only the CONNECTED state is skipped, so a call made while CONNECTING still reaches Pusher.
     */
    override fun connect() {
        if (pusher.connection.state != ConnectionState.CONNECTED)
            pusher.connect(this)
    }

    override fun disconnect() {
        pusher.disconnect()
    }

    /**
     * Failures, including Pusher rejecting the name, are logged and swallowed. Two subscribers to
     * private-room-1 share one Pusher subscription and sit in one set.
     */
    override fun subscribeToChannel(channelName: String, listener: PrivateChannelEventListener) {
        runCatching {
            if (!doesPrivateChannelExist(channelName)) {
                pusher.subscribePrivate(channelName, this, EVENT_NAME)
                listeners[channelName] = mutableSetOf()
            }

            listeners[channelName]?.add(listener)
        }.onFailure { e ->
            Log.e(TAG, "Unable to subscribe to pusher channel $channelName", e)
        }
    }

    /**
     * Does nothing for a channel Pusher does not know. Otherwise it removes the subscription and
     * every listener registered for it.
     */
    override fun unsubscribeFromChannel(channelName: String) {
        if (doesPrivateChannelExist(channelName)) {
            pusher.unsubscribe(channelName)
            listeners.remove(channelName)
        }
    }

    /**
     * Each change, including transitional states, becomes the flow value; StateFlow does not emit
     * a repeat of an equal state.
     */
    override fun onConnectionStateChange(change: ConnectionStateChange) {
        Log.d(TAG, "Pusher connection changing from ${change.previousState} to ${change.currentState}")
        _connectionState.value = change.currentState
    }

    override fun onError(
        message: String?,
        code: String?,
        e: Exception?
    ) {
        // Logging and signalling are decided separately: an "Invalid signature" error is not
        // logged but still sends an event.
        if (needToLogError(message))
            Log.e(TAG, "Error $code: $message", e)

        if (message?.startsWith(INVALID_SIGNATURE) == true)
            // onError is not suspending, so the send is launched in externalScope; the conflated
            // channel keeps only the latest event.
            externalScope.launch {
                invalidSignature.send(PusherLifecycleEvent.InvalidSignature)
            }
    }

    override fun onEvent(event: PusherEvent?) {
        if (event == null) return

        // Events are routed by channel name; an event for a channel with no listener set is
        // dropped.
        listeners[event.channelName]?.forEach {
            it.onEvent(event)
        }
    }

    override fun onSubscriptionSucceeded(channelName: String?) {
        if (channelName == null) return

        // Each listener registered for the channel is told its subscription succeeded.
        listeners[channelName]?.forEach {
            it.onSubscriptionSucceeded(channelName)
        }
    }

    override fun onAuthenticationFailure(
        message: String?,
        e: java.lang.Exception?
    ) {
        // Only logs; channel listeners are not told about the failure.
        Log.e(TAG, "Error authenticating pusher channel! $message", e)
    }

    private fun doesPrivateChannelExist(channelName: String): Boolean {
        // Channel existence is read from Pusher, not from the listeners map. Pusher throws for a
        // name that is not private, such as the blank id of an unpaired app: no such channel.
        return channelName.startsWith("private-") && pusher.getPrivateChannel(channelName) != null
    }

    enum class PusherLifecycleEvent {
        InvalidSignature
    }

}
