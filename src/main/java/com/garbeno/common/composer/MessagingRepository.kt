package com.garbeno.common.composer

import android.content.Context

/**
 * Implement this interface so that the sender app can handle message sending.
 */
interface MessagingRepository {
    /**
     * Queues a message for sending.
     * @param context: application context of the calling component
     * @param message: the [Message] to send
     */
    fun enqueueMessageForSending(context: Context, message: Message)


    /**
     * Sends a message given as JSON.
     *
     * @param messageJson: the message converted to JSON
     */
    fun sendMessage(messageJson: String)
}
