package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// Data model for join-meeting messages.
@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerJoinMeetingMessage(
    @JsonProperty("params")
    private var params: ControllerJoinMeetingParams
) : HubMessage(MessageCommand.DCP_JOIN_MEETING) {

    /**
     * Returns the join-meeting params type; its meeting PIN may be null.
     */
    override fun getParams(): ControllerJoinMeetingParams {
        return params
    }

    /**
     * Swaps the whole params object; the command stays DCP_JOIN_MEETING.
     */
    fun setParams(params: ControllerJoinMeetingParams) {
        this.params = params
    }
}
