package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Sent when hub receives moderated meeting state update
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HubModeratedMeetingStateUpdateMessage(
    @JsonProperty("params")
    override var params: HubModeratedMeetingStateUpdateMessageParams,
) : HubMessage(MessageCommand.HUB_MODERATED_MEETING_STATE_UPDATE)
