package com.garbeno.common.contact

import androidx.compose.ui.graphics.Color

/**
 * Represents the colors used for various parts of a contact row.
 *
 * @property backgroundColor The main color for the background.
 * @property loadingColor The color for loading indicators.
 */
data class ContactRowColors(
  val backgroundColor: Color,
  val loadingColor: Color,
)
