package com.garbeno.common.search

import androidx.compose.ui.unit.Dp

/**
 * Represents the dimensions used by [SearchBar]
 *
 * @param height The height of the input field section of the [SearchBar]
 * @param surroundingPadding The padding around input field of the [SearchBar]
 * @param cornerRoundness The corner roundness of input field of the [SearchBar]
 * @param progressBarHeight The height of the progress bar shown next to the input field of the [SearchBar]
 * @param elevation The elevation of input field of the [SearchBar]
 */
data class SearchBarDimensions(
    val height: Dp,
    val surroundingPadding: Dp,
    val cornerRoundness: Dp,
    val progressBarHeight: Dp,
    val elevation: Dp
)
