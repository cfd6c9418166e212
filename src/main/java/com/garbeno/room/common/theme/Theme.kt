package com.garbeno.room.common.theme

import androidx.compose.runtime.Composable
import com.garbeno.common.theme.DialpadTheme

/**
 * Wrapper for DialpadTheme with its default arguments.
 */
@Composable
fun DialpadLightTheme(content: @Composable () -> Unit) {
    // Only content is passed, so every other DialpadTheme parameter keeps its default.
    DialpadTheme(content = content)
}
