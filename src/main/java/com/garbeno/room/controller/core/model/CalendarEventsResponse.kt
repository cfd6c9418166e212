/*
 * Describes one calendar event decoded by kotlinx.serialization from JSON, mapping snake_case keys
 * to fields for title, conference details, start and end, and flags.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the is_private, is_all_day or organizer keys are absent, they decode to false, false and an
 * empty string. third_party_conference_data and organizer accept null, while conference_data must
 * be present.
 */
@Serializable
data class CalendarEventsResponse(
    val title: String,
    @SerialName("conference_data") val conferenceData: ConferenceData,
    @SerialName("third_party_conference_data") val thirdPartyConferenceData: ThirdPartyConferenceData?,
    val id: String,
    val date: Long,
    @SerialName("end_date") val endDate: Long,
    @SerialName("is_private") val isPrivate: Boolean = false,
    @SerialName("is_all_day") val isAllDay: Boolean = false,
    val organizer: String? = ""
)
