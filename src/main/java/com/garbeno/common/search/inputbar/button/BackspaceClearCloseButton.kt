/*
 * Draws the trailing button of a search input bar, where the icon and the click action both depend
 * on whether the input is empty. While text is present, a backspace shape is shown next to a small
 * close cross. When the input becomes empty, the backspace shape fades out and the cross animates
 * up to full size. The preview switches the empty flag from every callback so both states can be
 * viewed.
 */
package com.garbeno.common.search.inputbar.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garbeno.common.button.CustomIconButton
import com.garbeno.common.theme.DialpadTheme

/**
 * A button that acts as a backspace button, or as a close button when [isEmpty] is true.
 * While not empty, a long click calls [clear].
 *
 * When [isEmpty] is true, the [close] function is called.
 */
@Composable
internal fun BackspaceClearCloseButton(
    isEmpty: Boolean,
    backspace: () -> Unit,
    clear: () -> Unit,
    close: () -> Unit,
    modifier: Modifier = Modifier,
    tint: Color = DialpadTheme.colors.decoration,
    backgroundColor: Color = DialpadTheme.colors.surface
) {
    val backSpaceSize = 24.dp
    val smallSize = 16.dp
    val backspacePaddingEnd = 4.dp

    // Animates the cross between 16.dp while text is present and 24.dp when empty, which is the
    // same 24.dp the backspace icon uses.
    val xSize: Dp by animateDpAsState(if (isEmpty) backSpaceSize else smallSize)
    // In the empty state onLongClick is passed as null, so the button has no long-click handler
    // there.
    CustomIconButton(
        modifier
            .fillMaxHeight()
            .background(backgroundColor),
        onClick = if (isEmpty) close else backspace,
        onLongClick = if (!isEmpty) clear else null,
    ) {
        // Only the backspace shape fades in and out; the cross stays composed in both states and
        // only its size changes.
        AnimatedVisibility(
            visible = !isEmpty,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The 4.dp end padding sits inside the 24.dp size, leaving the drawn shape 20.dp wide.
            Icon(
                imageVector = backspaceBackground,
                contentDescription = "",
                modifier = Modifier
                    .size(backSpaceSize)
                    .padding(end = backspacePaddingEnd),
                tint = tint
            )
        }
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "",
            modifier = Modifier.size(xSize),
            tint = tint
        )
    }
}

@Preview
@Composable
private fun BackspaceClearCloseButtonPreview() {
    // Starts as empty, so the preview first shows the full-size close cross.
    var isEmpty by remember { mutableStateOf(true) }
    // The same toggle is passed as backspace, clear and close, so any click or long click switches
    // between the two states.
    val flip: () -> Unit = { isEmpty = !isEmpty }
    Box(
        modifier = Modifier.height(32.dp),
        contentAlignment = Alignment.TopStart
    ) {
        BackspaceClearCloseButton(
            isEmpty,
            flip,
            flip,
            flip
        )
    }
}
