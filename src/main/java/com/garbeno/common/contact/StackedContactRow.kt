package com.garbeno.common.contact

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garbeno.common.contact.image.StackedContactImages
import com.garbeno.common.contact.layout.ContactLayout

/**
 * A composable function that displays a stacked contact row.
 *
 * @param title The title of the contact row.
 * @param description The description of the contact row.
 * @param imageUrls The list of image URLs to display.
 * @param modifier Modifier to be applied to the composable.
 * @param limit The limit of images to display.
 * @param imagePadding The padding between images.
 * @param borderWidth The width of the border around each image.
 * @param endIcon An optional composable to display at the end of the row.
 * @param onClick An optional callback to be invoked when the row is clicked.
 * @param onLongClick An optional callback to be invoked when the row is long-clicked.
 * @param colors The colors used for different elements of the contact row. Default is provided by ContactRowDefaults.contactRowColors().
 * @param dimensions The dimensions used for different elements of the contact row. Default is provided by ContactRowDefaults.contactRowDimensions().
 * @param typography The typography used for different text elements of the contact row. Default is provided by ContactRowDefaults.contactRowTypography().
 *
 * @throws IllegalArgumentException if the limit is 0 or if imageUrls is empty.
 */
@Composable
fun StackedContactRow(
    title: String?,
    description: String?,
    imageUrls: List<String>,
    modifier: Modifier = Modifier,
    limit: Int = imageUrls.size,
    imagePadding: Dp = 16.dp,
    borderWidth: Dp = 4.dp,
    endIcon: @Composable (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    colors: ContactRowColors = ContactRowDefaults.contactRowColors(),
    dimensions: ContactRowDimensions = ContactRowDefaults.contactRowDimensions(),
    typography: ContactRowTypography = ContactRowDefaults.contactRowTypography(),
) {
    // Default limit equals imageUrls.size, so an empty list fails here either way, and a four-URL
    // list gets limit 4. Passing limit 0 explicitly also throws IllegalArgumentException. Only
    // zero is rejected; other limit values reach StackedContactImages as maxCount.
    require(limit != 0 && imageUrls.isNotEmpty())

    // A null title or description leaves its slot with no Text. colors.backgroundColor goes to
    // both the image stack and the row itself, so changing it affects both.
    ContactLayout(
        title = {
            title?.let { title ->
                Text(
                    title,
                    overflow = typography.titleFormat.overflow,
                    maxLines = typography.titleFormat.maxLines,
                    style = typography.titleStyle,
                )
            }
        },
        description = {
            description?.let { description ->
                Text(
                    description,
                    overflow = typography.descriptionFormat.overflow,
                    maxLines = typography.descriptionFormat.maxLines,
                    style = typography.descriptionStyle,
                )
            }
        },
        startIcon = {
            StackedContactImages(
                imageUrls = imageUrls,
                imageSize = dimensions.imageSize,
                limit = limit,
                imagePadding = imagePadding,
                borderWidth = borderWidth,
                backgroundColor = colors.backgroundColor,
                loadingColor = colors.loadingColor,
            )
        },
        endIcon = endIcon,
        modifier = modifier,
        backgroundColor = colors.backgroundColor,
        onClick = onClick,
        onLongClick = onLongClick,
        contentPadding = dimensions.contentPadding,
        padding = dimensions.padding,
    )
}

@Preview
@Composable
private fun StackedContactRowPreview() {
    // Four entries satisfy the non-empty check, and limit defaults to 4.
    StackedContactRow(
        title = "Title",
        description = "Description",
        imageUrls = listOf("", "", "", ""),
    )
}
