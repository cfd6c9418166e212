/*
 * Supplies a DialpadColors palette to composable content through a static composition local, and
 * copies that palette into a MaterialTheme so Material components use the same colors along with
 * dialpadTypography. Code reads the active palette through DialpadTheme.colors, which works only
 * inside a DialpadTheme call; anywhere else the local's default throws.
 */
package com.garbeno.common.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

object DialpadTheme {
    val colors: DialpadColors
        @Composable
        @ReadOnlyComposable
        get() = LocalDialpadColors.current
}

@Composable
fun DialpadTheme(
    colors: DialpadColors = dialpadColors(),
    content: @Composable () -> Unit,
) {
    // The Colors below read back through DialpadTheme.colors inside the provider, so the Material
    // palette always matches the value just provided.
    CompositionLocalProvider(LocalDialpadColors provides colors) {
        MaterialTheme(
            colors = Colors(
                primary = DialpadTheme.colors.primary,
                primaryVariant = DialpadTheme.colors.primaryVariant,
                secondary = DialpadTheme.colors.secondary,
                secondaryVariant = DialpadTheme.colors.secondaryVariant,
                background = DialpadTheme.colors.background,
                surface = DialpadTheme.colors.surface,
                error = DialpadTheme.colors.error,
                onPrimary = DialpadTheme.colors.onPrimary,
                onSecondary = DialpadTheme.colors.onSecondary,
                onBackground = DialpadTheme.colors.onBackground,
                onSurface = DialpadTheme.colors.onSurface,
                onError = DialpadTheme.colors.onError,
                isLight = DialpadTheme.colors.isLight,
            ),
            typography = dialpadTypography,
            content = content,
        )
    }
}

/**
 * Being static, a change to the provided value recomposes the whole subtree rather than only the
 * readers.
 */
internal val LocalDialpadColors =
    staticCompositionLocalOf<DialpadColors> { error("No DialpadColors provided") }
