/*
 * Serializable message that pairs the MEETING_LAYOUT_UPDATE command with
 * ControllerMeetingLayoutMessageParams.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ByodMeetingLayoutUpdate(
    val command: MessageCommand = MessageCommand.MEETING_LAYOUT_UPDATE,
    val params: ControllerMeetingLayoutMessageParams
)
