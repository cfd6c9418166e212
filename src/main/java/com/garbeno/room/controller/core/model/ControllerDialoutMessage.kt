package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// Data model for dial-out messages.
@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerDialoutMessage(
    @JsonProperty("params")
    override var params: ControllerDialoutMessageParams
) : HubMessage(MessageCommand.DCP_DIAL_OUT) {
}
