/*
 * Renders an error message as a rounded, elevated card of padded text, taking colors and
 * typography from the theme by default. Two wrappers fill in fixed network and server error
 * strings and pass only a modifier through, and two previews show each wrapper inside the light
 * theme.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R

@Composable
fun ErrorMessage(
    message: String,
    modifier: Modifier = Modifier,
    backgroundColor: Color = DialpadTheme.colors.onPrimary,
    contentColor: Color = DialpadTheme.colors.error,
    textStyle: TextStyle = dialpadTypography.h5
) {
    val shape = RoundedCornerShape(12.dp)
    // The caller's modifier comes first, then a fixed top padding; wrapContentSize lets the card
    // shrink to its text rather than fill the space it is offered.
    val composedModifier = modifier
        .padding(top = 20.dp)
        .wrapContentSize()

    Card(
        modifier = composedModifier,
        shape = shape,
        backgroundColor = backgroundColor,
        border = null,
        elevation = 4.dp
    ) {
        // Padding the text, not the card, keeps the 10 dp gap inside the card background.
        Text(
            text = message,
            modifier = Modifier.padding(10.dp),
            color = contentColor,
            style = textStyle
        )
    }
}

@Composable
fun NetworkLost(modifier: Modifier = Modifier) {
    // Only the modifier is exposed, so this message always uses the default colors and style.
    ErrorMessage(
        message = stringResource(R.string.no_network),
        modifier = modifier
    )
}

@Composable
fun ServerErrorMessage(modifier: Modifier = Modifier) {
    ErrorMessage(
        message = stringResource(R.string.server_error),
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun NetworkLostPreview() {
    DialpadLightTheme {
        NetworkLost()
    }
}

@Preview(showBackground = true)
@Composable
fun ServerErrorMessagePreview() {
    DialpadLightTheme {
        ServerErrorMessage()
    }
}
