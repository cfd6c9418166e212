package com.garbeno.room.common.utils

import android.icu.util.TimeZone
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object DateTimeUtil {

    /**
     * Day and month names come from the default locale, e.g. "Monday, Mar 04".
     */
    const val DATE_FORMAT = "EEEE, MMM dd"
    /**
     * This has no meridiem marker, so 9:05 and 21:05 both print "9:05".
     */
    const val TIME_FORMAT = "h:mm"
    const val TIME_FORMAT_MERIDIEM = "h:mm a"

    var currentTimeZone: TimeZone = TimeZone.getDefault()

    /**
     * Format the current date and time using provide pattern, number of seconds since epoch and
     * zone id of the currently running system.
     */
    private fun formatCurrentDateTime(
        pattern: String, epochSeconds: Long = Instant.now().epochSecond,
        zoneId: ZoneId = ZoneId.systemDefault()
    ): String {
        // An invalid pattern makes ofPattern throw IllegalArgumentException, and the pattern is
        // parsed again on every call.
        return Instant.ofEpochSecond(epochSeconds)
            .atZone(zoneId)
            .format(DateTimeFormatter.ofPattern(pattern))
    }

    /**
     * Get the time in 12 Hr format.
     */
    val currentTimeInDefaultFormat: String get() = formatCurrentDateTime(TIME_FORMAT)

    /**
     * Get the date in EEEE, MMM dd format.
     */
    val currentDateInDefaultFormat: String get() = formatCurrentDateTime(DATE_FORMAT)

    /**
     * Get the local formatted time in a provided pattern.
     */
    fun getLocalTime(
        epochSeconds: Long,
        pattern: String = TIME_FORMAT_MERIDIEM
    ): String{
        return formatCurrentDateTime(pattern, epochSeconds)
    }

    fun endOfDay(): Instant{
        // This returns the next local midnight: at 15:30 on the 4th it gives 00:00 on the 5th in
        // the system zone.
        return LocalDateTime.now().plusDays(1)
            .withHour(0)
            .withMinute(0)
            .withSecond(0)
            .withNano(0)
            .atZone(ZoneId.systemDefault())
            .toInstant()
    }
}
