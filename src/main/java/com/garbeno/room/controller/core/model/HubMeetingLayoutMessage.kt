package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubMeetingLayoutMessage(
    @JsonProperty("params") params: HubMeetingLayoutMessageParams
) : HubMessage(MessageCommand.HUB_MEETING_LAYOUT_UPDATE) {

    /**
     * Keeping a typed copy here lets params be HubMeetingLayoutMessageParams without a
     * cast.
     */
    override var params = params
}
