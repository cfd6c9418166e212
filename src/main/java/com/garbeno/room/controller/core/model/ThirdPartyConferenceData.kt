package com.garbeno.room.controller.core.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class contains call data related to third party conference/solution.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
@Serializable
data class ThirdPartyConferenceData(
        @JsonProperty("meeting_did")
        @SerialName(value = "meeting_did")
        val meetingDid: String = "",
        @JsonProperty("meeting_did_pin")
        @SerialName(value = "meeting_did_pin")
        val meetingDidPin: String = "",
        @JsonProperty("meeting_uri")
        @SerialName(value = "meeting_uri")
        val meetingUri: String = "",
        @JsonProperty("third_party_meeting")
        @SerialName(value = "third_party_meeting")
        val thirdPartyMeeting: Boolean = false,
        @JsonProperty("third_party_meetings_solution")
        @SerialName(value = "third_party_meetings_solution")
        val thirdPartyMeetingsSolution: String = ""
) : Parcelable
