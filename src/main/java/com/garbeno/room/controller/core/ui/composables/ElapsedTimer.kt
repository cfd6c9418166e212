package com.garbeno.room.controller.core.ui.composables

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Shared timing constant for elapsed-time displays.
 */
object ElapsedTimer {
    /**
     * Elapsed-time displays refresh once per second.
     */
    val ELAPSED_TIMER_UPDATE_FREQUENCY: Duration = 1.toDuration(DurationUnit.SECONDS)
}
