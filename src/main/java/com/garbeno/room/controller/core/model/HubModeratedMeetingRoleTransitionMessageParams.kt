package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped, so extra keys from the hub don't fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HubModeratedMeetingRoleTransitionMessageParams(
    // The current room's role that is transitioning
    @JsonProperty("moderated_meeting_user_role")
    var mmUserRole: String,

    // The status of the transition of room's role
    @JsonProperty("transition_status")
    var transitionStatus: String
)
