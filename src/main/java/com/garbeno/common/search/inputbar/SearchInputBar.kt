/*
 * Renders a single-line Material search field whose text, styling, icons and colors all come from
 * the caller. Each edit goes to onQueryChanged, and the keyboard's Done key calls onDone. A
 * caller-owned FocusRequester is attached to the field, so the caller can move focus into it.
 */
package com.garbeno.common.search.inputbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Define the query input search bar used for performing query text searches.
 */
@Composable
fun SearchInputBar(
    query: String,
    onQueryChanged: (String) -> Unit,
    queryTextStyle: TextStyle,
    placeholder: String,
    placeholderTextStyle: TextStyle,
    onDone: () -> Unit,
    leadingIcon: @Composable (() -> Unit)?,
    trailingIcon: @Composable (() -> Unit)?,
    enabled: Boolean,
    height: Dp,
    shape: Shape,
    paddingValues: PaddingValues,
    focusRequester: FocusRequester,
    backgroundColor: Color,
    cursorColor: Color,
) {
    // Padding comes before clip and background, so it stays outside the colored area, and the
    // background is clipped to shape so its corners follow it.
    val modifier = Modifier
        .padding(paddingValues)
        .fillMaxWidth()
        .height(height)
        .clip(shape)
        .background(backgroundColor)
        .focusRequester(focusRequester)

    // Indicator colors are transparent when focused, unfocused and disabled, so no underline is
    // drawn and only the clipped background shows.
    val colors = TextFieldDefaults.textFieldColors(
        backgroundColor = backgroundColor,
        cursorColor = cursorColor,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    )

    // Setting ImeAction.Done makes the keyboard show a Done key, and pressing it is what triggers
    // the onDone callback below.
    val keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done)
    val keyboardActions = KeyboardActions(onDone = { onDone() })

    // The field shows only what query holds, so typed text appears only after the caller stores
    // the value from onQueryChanged and passes it back in.
    TextField(
        value = query,
        modifier = modifier,
        onValueChange = onQueryChanged,
        textStyle = queryTextStyle,
        placeholder = { Text(placeholder, style = placeholderTextStyle) },
        enabled = enabled,
        singleLine = true,
        maxLines = 1,
        colors = colors,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions
    )
}

@Preview
@Composable
private fun SearchInputBarPreview() {
    // An empty query makes the placeholder text visible in the preview.
    SearchInputBar(
        query = "",
        onQueryChanged = {},
        queryTextStyle = TextStyle(),
        placeholder = "Placeholder",
        placeholderTextStyle = TextStyle(),
        onDone = {},
        leadingIcon = null,
        trailingIcon = null,
        enabled = true,
        height = 56.dp,
        shape = RectangleShape,
        paddingValues = PaddingValues(0.dp),
        focusRequester = FocusRequester(),
        backgroundColor = Color.White,
        cursorColor = Color.Green
    )
}
