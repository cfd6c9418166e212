/*
 * Declares two deprecated top-level Compose colors, each built from a packed ARGB literal.
 */
package com.garbeno.common.theme

import androidx.compose.ui.graphics.Color

/**
 * The leading FF is the alpha byte, so the color is fully opaque.
 */
@Deprecated(message = "Dialtone 5.18.1 color, migrate to Dialtone 7")
val WilderBerry = Color(0xFFD2103E)

@Deprecated(message = "Dialtone 5.18.1 color, migrate to Dialtone 7")
val Slate = Color(0xFF141721)
