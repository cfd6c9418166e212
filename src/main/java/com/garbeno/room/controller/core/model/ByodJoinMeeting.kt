/*
 * Serializable message whose command defaults to JOIN_MEETING and which carries a
 * ControllerJoinMeetingParams payload.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ByodJoinMeeting(
    val command: MessageCommand = MessageCommand.JOIN_MEETING,
    val params: ControllerJoinMeetingParams
)
