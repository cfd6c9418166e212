/*
 * Holds the tokens and ids returned by pairing, read from snake_case JSON keys.
 */
package com.garbeno.drc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys come only from the SerialName values, not the property names.
 */
@Serializable
data class PairingResponse(
    @SerialName("pair_token")
    val accessToken: String,

    @SerialName("pair_refresh_token")
    val refreshToken: String,

    @SerialName("conf_room_device_id")
    val confRoomDeviceId: Long,

    @SerialName("control_pad_id")
    val controllerId: Long,

    @SerialName("control_pad_channel_id")
    val pusherChannelId: String
)
