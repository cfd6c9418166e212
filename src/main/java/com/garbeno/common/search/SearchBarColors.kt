package com.garbeno.common.search

import androidx.compose.ui.graphics.Color

/**
 * Represents the colors used by [SearchBar]
 *
 * @param backgroundColor The background color of the [SearchBar]
 * @param inputBarColor The color of the [SearchBar]'s input field
 * @param cursorColor The color of the cursor in the input field of the [SearchBar]
 * @param progressBarColor The color of the progress bar (loading spinner) shown next to the input field
 */
data class SearchBarColors(
    val backgroundColor: Color,
    val inputBarColor: Color,
    val cursorColor: Color,
    val progressBarColor: Color
)
