package com.garbeno.common.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garbeno.common.loading.loadingAlpha
import com.garbeno.common.theme.DialpadTheme

/**
 * A full screen composable that displays a loading UI for contacts.
 *
 * @param modifier The [Modifier] used to adjust the layout or appearance of the screen.
 * @param addEndIconSpacing A boolean value that determines whether to add spacing between the contact row and the end icon.
 * @param colors The colors for the contact row.
 * @param dimensions The dimensions for the contact row.
 * @param backgroundColor The background color of the screen.
 */
@Composable
fun LoadingContactsScreen(
    modifier: Modifier = Modifier,
    addEndIconSpacing: Boolean = true,
    colors: ContactRowColors = ContactRowDefaults.contactRowColors(),
    dimensions: ContactRowDimensions = ContactRowDefaults.contactRowDimensions(),
    backgroundColor: Color = DialpadTheme.colors.surface
) {
    // Reading the configuration here means a rotation or resize recomposes the screen and
    // recalculates the row count from the new height.
    val configuration = LocalConfiguration.current
    val itemHeight = dimensions.imageSize
    val screenHeight = configuration.screenHeightDp.dp
    // Dp divided by Dp gives a plain Float, and toInt truncates it. An 820dp screen with 40dp
    // images gives 20.5, which becomes 20 rows.
    val rowCount = (screenHeight / itemHeight).toInt()
    // One alpha value is read here and handed to every row, so all placeholder rows fade in step.
    val alpha = loadingAlpha()
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        repeat(rowCount) {
            LoadingContactRow(
                addEndIconSpacing = addEndIconSpacing,
                colors = colors,
                alpha = alpha,
                dimensions = dimensions,
            )
        }
    }
}

@Preview
@Composable
@Suppress("UnusedPrivateMember") // IDE Warning doesn't see that preview is used
private fun LoadingContactsScreenPreview() {
    LoadingContactsScreen()
}
