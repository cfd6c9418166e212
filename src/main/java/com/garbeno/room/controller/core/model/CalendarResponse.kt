/*
 * Decodes with kotlinx.serialization a message whose JSON "params" array becomes the calendar
 * event list, alongside its command string.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalendarResponse(
    @SerialName("params") val calendarEvents: List<CalendarEventsResponse>,
    val command: String
)
