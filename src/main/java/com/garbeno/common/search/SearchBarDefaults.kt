package com.garbeno.common.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garbeno.common.theme.DialpadTheme

object SearchBarDefaults {

    /**
     * Represents the colors used by [SearchBar]
     *
     * @param backgroundColor The background color of the [SearchBar]
     * @param inputBarColor The color of the [SearchBar]'s input field
     * @param cursorColor The color of the cursor in the input field of the [SearchBar]
     * @param progressBarColor The color of the progress bar (loading spinner) shown next to the input field
     */
    @Composable
    fun searchBarColors(
        backgroundColor: Color = DialpadTheme.colors.secondary,
        inputBarColor: Color = DialpadTheme.colors.surface,
        cursorColor: Color = DialpadTheme.colors.secondary,
        progressBarColor: Color = DialpadTheme.colors.primary
    ) = SearchBarColors(
        backgroundColor,
        inputBarColor,
        cursorColor,
        progressBarColor
    )

    /**
     * Represents the dimensions used by [SearchBar]
     *
     * @param height The height of the input field section of the [SearchBar]
     * @param surroundingPadding The padding around input field of the [SearchBar]
     * @param cornerRoundness The corner roundness of input field of the [SearchBar]
     * @param progressBarHeight The height of the progress bar shown next to the input field of the [SearchBar]
     * @param elevation The elevation of input field of the [SearchBar]
     */
    fun searchBarDimensions(
        height: Dp = 56.dp,
        surroundingPadding: Dp = 8.dp,
        cornerRoundness: Dp = 4.dp,
        progressBarHeight: Dp = 4.dp,
        elevation: Dp = 0.dp
    ) = SearchBarDimensions(
        height,
        surroundingPadding,
        cornerRoundness,
        progressBarHeight,
        elevation
    )

    /**
     * Represents the typography used by [SearchBar]
     *
     * @param style The body text style of the [SearchBar]
     * @param decorationStyle The style of the hint text in the [SearchBar]
     */
    @Composable
    fun searchBarTypography(
        style: TextStyle = TextStyle(
            color = DialpadTheme.colors.onSurface,
            fontSize = 16.sp
        ),
        decorationStyle: TextStyle = TextStyle(
            color = DialpadTheme.colors.decoration,
            fontSize = 16.sp
        )
    ) = SearchBarTypography(style, decorationStyle)
}
