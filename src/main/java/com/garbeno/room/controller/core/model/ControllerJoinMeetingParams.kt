package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Parameters of a join-meeting message.
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ControllerJoinMeetingParams(
    @JsonProperty("meeting_key")
    @SerialName("meeting_key")
    var meetingKey: String,
    @JsonProperty("meeting_pin")
    @SerialName("meeting_pin")
    var meetingPin: String?
)
