/*
 * Declares the full-calendar update message and adds display formatters for an event's times. The
 * formatters build a new SimpleDateFormat on each call, so they use the default locale and time
 * zone.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/**
 * The params hold the full event list, sent under HUB_CALENDAR_UPDATE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HubCalendarUpdateMessage(
    @JsonProperty("params")
    override var params: List<HubCalendarEvent>
) : HubMessage(MessageCommand.HUB_CALENDAR_UPDATE)

fun HubCalendarEvent.timeString(): String {
    val timeFormat = SimpleDateFormat("hh:mm a")
    val startTime = timeFormat.format(startDate)
    val endTime = timeFormat.format(endDate)
    /**
     * An event from 09:00 to 09:45 yields "09:00 AM - 09:45 AM (45 min)".
     */
    val duration = Duration.between(
        startDate.toInstant(),
        endDate.toInstant()
    )
    /**
     * toMinutes truncates, so 90 seconds counts as 1 minute.
     */
    val durationMins = duration.toMinutes()

    return "$startTime - $endTime (${durationMins} min)"
}

fun HubCalendarEvent.startTime(): String {
    val timeFormat = SimpleDateFormat("hh:mm a")
    return timeFormat.format(startDate)
}

fun HubCalendarEvent.timeLeftString(): String {
    // Time difference in minutes
    val duration = Duration.between(Date().toInstant(), startDate.toInstant())
    // A start time in the past gives a negative duration, for example -5.
    val minMinutes = duration.toMinutes()


    // -5 gives "Started 5 minutes ago", while 0 falls through to "Starts in 0 minutes".
    return if (minMinutes < 0) {
        "Started ${-minMinutes} minutes ago"
    } else {
        "Starts in ${minMinutes} minutes"
    }
}
