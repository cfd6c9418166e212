package com.garbeno.common.search

import androidx.compose.ui.text.TextStyle

/**
 * Define the `TextStyle` to be applied to both the filter query as well as the placeholder text
 */
data class SearchBarTypography(
    val queryTextStyle: TextStyle,
    val placeholderTextStyle: TextStyle,
)
