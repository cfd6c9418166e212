package com.garbeno.room.controller.core.ui.composables

import kotlin.time.Duration.Companion.seconds

object VolumeIndicator {
    /**
     * Kept as a Duration so the unit stays with the value: four seconds.
     */
    val VOLUME_INDICATOR_DELAY = 4.seconds
}
