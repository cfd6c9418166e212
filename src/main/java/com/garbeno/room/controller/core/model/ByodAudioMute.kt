/*
 * Serializable mute-audio message whose command defaults to MUTE_AUDIO, so callers supply only
 * params.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ByodAudioMute(
    val command : MessageCommand = MessageCommand.MUTE_AUDIO,
    val params : ControllerMuteMessageParams
)
