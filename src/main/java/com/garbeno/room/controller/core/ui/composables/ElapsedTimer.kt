package com.garbeno.room.controller.core.ui.composables

import android.os.SystemClock
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * Shared timing constant for elapsed-time displays.
 */
object ElapsedTimer {
    /**
     * Elapsed-time displays refresh once per second.
     */
    val ELAPSED_TIMER_UPDATE_FREQUENCY: Duration = 1.toDuration(DurationUnit.SECONDS)
}

/**
 * Displays an incrementing timer that updates seconds elapsed since [baseTime].
 *
 * @param baseTime The starting reference time, measured on the elapsed realtime clock.
 * @param formatElapsedTime Formatter for converting the elapsed seconds into a readable string.
 * @param modifier Modifier to apply to the composable.
 * @param contentColor The text color for the timer.
 * @param textStyle The style to apply to the timer's text.
 */
@Composable
fun ElapsedTimer(
    baseTime: Duration,
    formatElapsedTime: (Long) -> String,
    modifier: Modifier = Modifier,
    contentColor: Color = DialpadTheme.colors.onPrimary,
    textStyle: TextStyle = dialpadTypography.h6
) {
    val updateFrequency = remember { ElapsedTimer.ELAPSED_TIMER_UPDATE_FREQUENCY }
    // Stays empty until the effect's first pass runs.
    var formattedDuration by remember { mutableStateOf("") }

    // Keyed on baseTime, so a new base cancels and restarts the loop. Leaving composition cancels
    // it at delay, which ends the otherwise endless loop.
    LaunchedEffect(updateFrequency, baseTime) {
        while (true) {
            // Calculate elapsed time in seconds.
            val totalElapsedTimeInSeconds = (
                SystemClock.elapsedRealtime()
                    .toDuration(DurationUnit.MILLISECONDS) - baseTime
                ).inWholeSeconds

            // Example: 125,400 ms realtime minus a 120,000 ms base gives 5 seconds. inWholeSeconds
            // truncates toward zero, and a base in the future gives zero or negative values.
            formattedDuration = formatElapsedTime(totalElapsedTimeInSeconds)
            delay(updateFrequency)
        }
    }

    Text(
        text = formattedDuration,
        modifier = modifier,
        color = contentColor,
        style = textStyle
    )
}
