package com.garbeno.common.search.progressbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Search progress bar component
 *
 * Progress bar that animates into view when [inProgress] is true
 *
 * @param inProgress True to load and animate in progress bar, false hides it
 * @param color Color of the progress bar
 * @param backgroundColor Background color behind the progress bar, [Color.Transparent] draws nothing
 * @param height Height of the overall progress bar component
 * @param shape Shape to apply to the bar itself
 * @param horizontalPadding Start and end padding of the bar
 */
@Composable
fun SearchProgressBar(
    inProgress: Boolean,
    color: Color,
    backgroundColor: Color,
    height: Dp,
    shape: Shape,
    horizontalPadding: Dp,
) {
    // The Surface keeps its full height whether or not the bar is showing, so toggling inProgress
    // never shifts the layout around it.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .padding(horizontal = horizontalPadding),
        color = backgroundColor
    ) {
        AnimatedVisibility(visible = inProgress) { // Animate it in and out
            // No progress value is passed, so the indicator is indeterminate. Its own track is
            // transparent, so only the Surface's backgroundColor shows behind it. The clip comes
            // after sizing, so the shape applies to the full bar.
            LinearProgressIndicator(
                modifier = Modifier.fillMaxWidth().fillMaxHeight().clip(shape),
                color = color,
                backgroundColor = Color.Transparent
            )
        }
    }
}

// --- Previews
@Preview
@Composable
private fun SearchProgressBarPreview() {
    SearchProgressBar(
        inProgress = true,
        color = Color.Black,
        backgroundColor = Color.White,
        height = 4.dp,
        shape = RectangleShape,
        horizontalPadding = 0.dp,
    )
}
