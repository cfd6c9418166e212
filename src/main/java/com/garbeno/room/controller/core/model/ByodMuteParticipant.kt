/*
 * Serializable mute message whose command defaults to MUTE_PARTICIPANT, so callers supply only the
 * params object.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ByodMuteParticipant(
    val command: MessageCommand = MessageCommand.MUTE_PARTICIPANT,
    val params: ControllerMuteParticipantMessageParams,
)
