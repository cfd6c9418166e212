package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// Data model for join-meeting messages.
@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerJoinMeetingMessage(
    @JsonProperty("params")
    override var params: ControllerJoinMeetingParams
) : HubMessage(MessageCommand.DCP_JOIN_MEETING) {
}
