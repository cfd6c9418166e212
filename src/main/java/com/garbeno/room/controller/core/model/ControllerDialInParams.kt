package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Dial-in number and PIN of a meeting.
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ControllerDialInParams(
    @SerialName("meeting_did")
    var meetingDid: String,
    @SerialName("meeting_pin")
    var meetingPin: String,
)
