package com.garbeno.common.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object DialpadTheme {
    /**
     * Throws unless called inside a DialpadTheme, which provides LocalDialpadColors.
     */
    val colors: DialpadColors
        @Composable
        @ReadOnlyComposable
        get() = LocalDialpadColors.current
}
