package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubModeratedMeetingRoleTransitionMessage(
    @JsonProperty("params") params: HubModeratedMeetingRoleTransitionMessageParams
) : HubMessage(MessageCommand.HUB_MODERATED_MEETING_ROLE_TRANSITIONED) {

    /**
     * This field stands apart from the base params, which stays null. params uses
     * only this one.
     */
    override var params = params
}
