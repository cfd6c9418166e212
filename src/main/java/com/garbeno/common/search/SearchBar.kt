/*
 * SearchBar draws a full-width search bar: a text input bar, a progress bar beneath it and a
 * bottom spacer, all on one background with a shadow. Colors, dimensions and typography come from
 * the three parameter bundles, and cornerRoundness shapes both the input bar and the progress bar.
 * Focus follows the requestFocus flag through a keyboard helper whose focusRequester is attached
 * to the input field. Submitting calls the caller's onDone first and then clears focus.
 */
package com.garbeno.common.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Preview
import com.garbeno.common.search.inputbar.SearchInputBar
import com.garbeno.common.search.progressbar.SearchProgressBar
import com.garbeno.common.search.utils.dynamicInputBarShape
import com.garbeno.common.search.utils.searchKeyboard

@Composable
fun SearchBar(
    query: String,
    onQueryChanged: (String) -> Unit,
    placeholder: String,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    isProgressBarLoading: Boolean = false,
    requestFocus: Boolean = false,
    colors: SearchBarColors = SearchBarDefaults.searchBarColors(),
    dimensions: SearchBarDimensions = SearchBarDefaults.searchBarDimensions(),
    typography: SearchBarTypography = SearchBarDefaults.searchBarTypography()
) {
    // The helper's focusRequester is passed to SearchInputBar, so requestFocus and unfocus act on
    // that field.
    val keyboard = searchKeyboard()

    // The loading flag is passed in so the input bar's shape can differ while the progress bar is
    // shown.
    val inputBarShape = dynamicInputBarShape(dimensions.cornerRoundness, isProgressBarLoading)
    // Only the bottom corners are rounded so the progress bar continues the input bar's outline.
    val progressBarShape = RoundedCornerShape(
        bottomStart = dimensions.cornerRoundness,
        bottomEnd = dimensions.cornerRoundness
    )

    // Keyed on requestFocus, this effect runs again only when the flag changes, so a flag that
    // stays true does not take focus back after the user leaves the field.
    LaunchedEffect(requestFocus) {
        if (requestFocus) keyboard.requestFocus() else keyboard.unfocus()
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.backgroundColor)
            .shadow(dimensions.elevation),
    ) {
        // Padding covers start, top and end only, so the progress bar sits directly under the
        // input bar and the bottom gap comes from the trailing Spacer.
        SearchInputBar(
            query = query,
            queryTextStyle = typography.queryTextStyle,
            shape = inputBarShape,
            backgroundColor = colors.inputBarColor,
            cursorColor = colors.cursorColor,
            focusRequester = keyboard.focusRequester,
            placeholder = placeholder,
            placeholderTextStyle = typography.placeholderTextStyle,
            onQueryChanged = onQueryChanged,
            onDone = {
                onDone()
                keyboard.unfocus()
            },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            enabled = enabled,
            height = dimensions.height,
            paddingValues = PaddingValues(
                start = dimensions.surroundingPadding,
                top = dimensions.surroundingPadding,
                end = dimensions.surroundingPadding
            )
        )

        // Uses the same horizontal padding as the input bar so their edges line up.
        SearchProgressBar(
            inProgress = isProgressBarLoading,
            color = colors.progressBarColor,
            backgroundColor = colors.backgroundColor,
            height = dimensions.progressBarHeight,
            shape = progressBarShape,
            horizontalPadding = dimensions.surroundingPadding
        )

        Spacer(modifier = Modifier.height(dimensions.surroundingPadding))
    }
}

/**
 * Both previews use the default colors, dimensions and typography and differ only in query and
 * loading state.
 */
@Preview
@Composable
private fun SearchBarPreview() {
    SearchBar(
        query = "",
        onQueryChanged = {},
        placeholder = "Placeholder",
        onDone = {},
        isProgressBarLoading = false,
        requestFocus = false
    )
}

@Preview
@Composable
private fun SearchBarInProgressPreview() {
    SearchBar(
        query = "Query",
        onQueryChanged = {},
        placeholder = "Placeholder",
        onDone = {},
        isProgressBarLoading = true,
        requestFocus = false
    )
}
