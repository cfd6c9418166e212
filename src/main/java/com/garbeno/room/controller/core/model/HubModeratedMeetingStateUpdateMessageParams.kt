package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Params sent when hub receives moderated meeting state update
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HubModeratedMeetingStateUpdateMessageParams(
    // indicates if the meeting is live
    @JsonProperty("is_meeting_live")
    var isMeetingLive: Boolean?,

    // indicates if the meeting is moderated
    @JsonProperty("is_meeting_moderated")
    var isMeetingModerated: Boolean?,
    /**
     * The display name
     */
    @JsonProperty("display_name")
    var displayName: String?,
)
