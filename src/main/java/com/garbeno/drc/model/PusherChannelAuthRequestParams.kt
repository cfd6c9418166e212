/*
 * Pairs a socket id with a channel name, serialized as socket_id and channel_name.
 */
package com.garbeno.drc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PusherChannelAuthRequestParams(
    @SerialName("socket_id")
    val socketId: String,

    @SerialName("channel_name")
    val channelName: String
)
