/*
 * Draws a placeholder contact row while contact data loads, filling the ContactLayout slots with
 * tinted bars and a loading image instead of a real title, description and picture. Every
 * placeholder takes its tint from the loading color with the current value of one alpha state, so
 * all the parts follow that same value. Each bar gets its height from an empty Text in the
 * matching style, so it spans one line of that style.
 */
package com.garbeno.common.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garbeno.common.contact.image.LoadingContactImage
import com.garbeno.common.contact.layout.ContactLayout
import com.garbeno.common.loading.loadingAlpha

/**
 * When addEndIconSpacing is true the end icon slot gets a 24 dp spacer that keeps that space
 * empty; when it is false the slot is null. Colors, dimensions and typography default to
 * ContactRowDefaults.
 */
@Composable
fun LoadingContactRow(
    modifier: Modifier = Modifier,
    alpha: State<Float> = loadingAlpha(),
    addEndIconSpacing: Boolean = true,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    colors: ContactRowColors = ContactRowDefaults.contactRowColors(),
    dimensions: ContactRowDimensions = ContactRowDefaults.contactRowDimensions(),
    typography: ContactRowTypography = ContactRowDefaults.contactRowTypography(),
) {
    ContactLayout(
        title = { TitleLoadingRow(alpha, colors.loadingColor, typography.titleStyle) },
        description = {
            DescriptionLoadingRow(alpha, colors.loadingColor, typography.descriptionStyle)
        },
        startIcon = { LoadingContactImage(dimensions.imageSize, colors.loadingColor, alpha) },
        endIcon = if (addEndIconSpacing) {
            { Spacer(Modifier.size(24.dp)) }
        } else null,
        backgroundColor = colors.backgroundColor,
        onClick = onClick,
        onLongClick = onLongClick,
        contentPadding = dimensions.contentPadding,
        padding = dimensions.padding,
        modifier = modifier
    )
}

@Composable
private fun TitleLoadingRow(alpha: State<Float>, color: Color, style: TextStyle) {
    // The bar fills the full width, and the empty Text inside sets its height to one line of the
    // title style.
    Box(
        modifier = Modifier
            .clip(RectangleShape)
            .background(color.copy(alpha = alpha.value))
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        //This is just to get the appropriate size for title contact loading row.
        Text(
            text = "",
            style = style
        )
    }
}

/**
 * Example: a 15 sp description style gives 3 sp of top padding, converted to dp, and a 12 sp empty
 * Text. The bar is therefore shorter than a real description line and covers 80% of the width.
 */
@Composable
private fun DescriptionLoadingRow(alpha: State<Float>, color: Color, style: TextStyle) {
    //Top spacing of a fifth of the font size, converted to dp.
    val descriptionTopSpace = with(LocalDensity.current) { (style.fontSize * 0.2f).toDp() }
    //The loading row should be smaller than the actual row.
    val size = style.fontSize * 0.8f
    // Padding comes before background in the chain, so the top space stays untinted.
    Box(
        modifier = Modifier
            .padding(top = descriptionTopSpace)
            .clip(RectangleShape)
            .background(color.copy(alpha = alpha.value))
            .fillMaxWidth(0.8f),
        contentAlignment = Alignment.TopStart
    ) {
        //This is just to get the appropriate size for description contact loading row.
        Text(
            text = "",
            style = style.copy(fontSize = size)
        )
    }
}

/**
 * Renders the row with every default, including the alpha state from loadingAlpha().
 */
@Preview
@Composable
private fun LoadingContactRowPreview() {
    LoadingContactRow()
}
