package com.garbeno.common.theme

import androidx.compose.ui.graphics.Color

/**
 * As a data class, palettes with equal slots compare equal, and copy() derives a variant by
 * overriding single slots. isLight is whatever the builder passes; nothing here checks it against
 * the colors.
 */
data class DialpadColors(
    val primary: Color,
    val primaryVariant: Color,
    val onPrimary: Color,
    val secondary: Color,
    val secondaryVariant: Color,
    val onSecondary: Color,
    val background: Color,
    val backgroundVariant: Color,
    val onBackground: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val onSurface: Color,
    val onSurface3: Color,
    val onSurface4: Color,
    val decoration: Color,
    val onSurfaceDecoration: Color,
    val onSurfaceVariant: Color,
    val onSurfaceVariant2: Color,
    val error: Color,
    val errorVariant: Color,
    val errorSurface: Color,
    val onError: Color,
    val warning: Color,
    val warningSurface: Color,
    val onWarning: Color,
    val success: Color,
    val successSurface: Color,
    val onSuccess: Color,
    val highlightSurface: Color,
    val highlightSurfaceDark: Color,
    val vi: Color,
    val viSurface: Color,
    val controlHighlight: Color,
    val isLight: Boolean
)
