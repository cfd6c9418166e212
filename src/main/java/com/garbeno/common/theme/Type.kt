/*
 * Defines the typography DialpadTheme passes to MaterialTheme: bold 16 sp and 14 sp subtitles and
 * regular 16 sp and 14 sp body text, all with zero letter spacing. Every other style keeps
 * Typography's defaults, with the sans-serif default family applied.
 */
package com.garbeno.common.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val dialpadTypography = Typography(
    defaultFontFamily = FontFamily.SansSerif,
    subtitle1 = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
    ),
    subtitle2 = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
    ),
    body1 = TextStyle(
        fontSize = 16.sp,
        letterSpacing = 0.sp,
    ),
    body2 = TextStyle(
        fontSize = 14.sp,
        letterSpacing = 0.sp,
    )
)
