/*
 * Draws a contact row that shows only a description text, built on ContactLayout. The start slot
 * is an empty box as wide as dimensions.imageSize, so the text begins where it would beside an
 * image. Colors, sizes and text styles come from the caller's ContactRow objects, and the end icon
 * and click handlers pass through unchanged.
 */
package com.garbeno.common.contact

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.garbeno.common.contact.layout.ContactLayout

@Composable
fun DescriptionContactRow(
    description: String,
    endIcon: (@Composable () -> Unit)?,
    onClick: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
    colors: ContactRowColors,
    dimensions: ContactRowDimensions,
    typography: ContactRowTypography,
) {
    // The first, positional slot gets an empty lambda, so it emits nothing. The outer padding uses
    // descriptionPadding, and the text is clipped by the format's maxLines and overflow.
    ContactLayout(
        {},
        description = {
            Text(
                text = description,
                style = typography.descriptionStyle,
                overflow = typography.descriptionFormat.overflow,
                maxLines = typography.descriptionFormat.maxLines,
            )
        },
        startIcon = {
            Box(
                modifier = Modifier.width(dimensions.imageSize),
                contentAlignment = Alignment.TopStart,
                content = {
                    // Empty: only reserves the image width
                }
            )
        },
        backgroundColor = colors.backgroundColor,
        contentPadding = dimensions.contentPadding,
        padding = dimensions.descriptionPadding,
        endIcon = endIcon,
        onClick = onClick,
        onLongClick = onLongClick,
    )
}

@Preview
@Composable
private fun DescriptionContactRowPreview() {
    // Fills every parameter with ContactRowDefaults values and no-op lambdas, so only the default
    // styling is previewed.
    DescriptionContactRow(
        colors = ContactRowDefaults.contactRowColors(),
        dimensions = ContactRowDefaults.contactRowDimensions(),
        typography = ContactRowDefaults.contactRowTypography(),
        description = "Description",
        endIcon = {},
        onClick = {},
        onLongClick = {},
    )
}
