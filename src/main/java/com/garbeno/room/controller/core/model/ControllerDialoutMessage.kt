package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

// Data model for dial-out messages.
@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerDialoutMessage(
    @JsonProperty("params")
    private var params: ControllerDialoutMessageParams
) : HubMessage(MessageCommand.DCP_DIAL_OUT) {

    /**
     * Returns the dial-out params type, so callers need no cast.
     */
    override fun getParams(): ControllerDialoutMessageParams {
        return params
    }

    /**
     * Swaps the whole params object; the command stays DCP_DIAL_OUT.
     */
    fun setParams(params: ControllerDialoutMessageParams) {
        this.params = params
    }
}
