package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubModeratedMeetingRoleTransitionMessage(
    @JsonProperty("params") params: HubModeratedMeetingRoleTransitionMessageParams
) : HubMessage(MessageCommand.HUB_MODERATED_MEETING_ROLE_TRANSITIONED) {

    /**
     * This field stands apart from the base params, which stays null. getParams and setParams use
     * only this one.
     */
    private var params = params

    override fun getParams(): HubModeratedMeetingRoleTransitionMessageParams {
        return params
    }

    fun setParams(params: HubModeratedMeetingRoleTransitionMessageParams) {
        this.params = params
    }
}
