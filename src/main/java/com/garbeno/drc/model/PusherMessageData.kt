package com.garbeno.drc.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The decoded data string of a pusher event; message is the hub message, whose text is routed.
 */
@Serializable
data class PusherMessageData(
    val message: JsonElement,
)
