package com.garbeno.common.contact

import androidx.compose.ui.graphics.Color

/** Colours of the contact rows that the theme does not carry. */
object ContactRowColorTokens {
    val DividerColor = Color(0x1F7F7F7F)
}
