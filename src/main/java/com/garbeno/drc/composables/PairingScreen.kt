package com.garbeno.drc.composables

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object PairingScreen {
  /**
   * This is held as a Duration, so the unit stays with the value.
   */
  val SERVER_ERROR_MESSAGE_DELAY: Duration = 5.toDuration(DurationUnit.SECONDS)
}
