/*
 * Serializable dial-in message whose command defaults to DIAL_IN, so callers supply only params.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ByodDialIn(
    val command : MessageCommand = MessageCommand.DIAL_IN,
    val params : ControllerDialInParams
)
