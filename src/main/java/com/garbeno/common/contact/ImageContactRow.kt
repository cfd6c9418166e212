package com.garbeno.common.contact

import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.garbeno.common.contact.image.IconContactImage
import com.garbeno.common.contact.layout.ContactLayout
import com.garbeno.common.theme.DialpadTheme

/**
 * A reusable Compose UI component that displays information [title] and [description] along with a
 * leading image [image]. Allows the customization of various aspects, including ending icon
 * or view, text formats, colors, dimensions, and handling user interactions.
 *
 * @param title The first line of text displayed in the row.
 * @param description The second line of text displayed in the row. Usually this value is a
 *                    sub-head or descriptive text.
 * @param image The vector image shown as the visual representation of the contact.
 * @param modifier An optional modifier for customizing the appearance and behavior of the row.
 *                   Default: [Modifier]
 * @param imageColor The color of the icon. Default: [DialpadTheme.colors.onPrimary]
 * @param imageBackgroundColor The color of the background of the icon.
 *                              Default: [DialpadTheme.colors.decoration]
 * @param endIcon Optional custom composable for an icon or view positioned at the end of the row.
 *                  Default: `null`
 * @param onClick An optional callback invoked when the row is clicked. Default: `null`
 * @param onLongClick An optional callback invoked when the row is long-clicked. Default: `null`
 * @param colors The color scheme for various parts of the row.
 *                  See [ContactRowDefaults.contactRowColors]
 * @param dimensions The dimensional properties of the row, including size and padding.
 *                  See [ContactRowDefaults.contactRowDimensions]
 * @param typography The typographic style and formatting for the title and description.
 *                  See [ContactRowDefaults.contactRowTypography]
 */
@Composable
public fun ImageContactRow(
    title: String?,
    description: String?,
    image: ImageVector,
    modifier: Modifier = Modifier,
    imageColor: Color = DialpadTheme.colors.onPrimary,
    imageBackgroundColor: Color = DialpadTheme.colors.decoration,
    endIcon: @Composable (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    colors: ContactRowColors = ContactRowDefaults.contactRowColors(),
    dimensions: ContactRowDimensions = ContactRowDefaults.contactRowDimensions(),
    typography: ContactRowTypography = ContactRowDefaults.contactRowTypography(),
) {
    // The image arguments are passed by position, so their order must keep matching the parameters
    // of IconContactImage; background color comes before the icon color here. A null title or
    // description still passes a slot lambda to ContactLayout, and that lambda then emits nothing.
    // endIcon is handed on as is, so null means no trailing view.
    ContactLayout(
        title = {
            title?.let {
                // Truncation and line limit come from typography.titleFormat, so a long title
                // follows that format rather than Text defaults.
                Text(
                    text = it,
                    style = typography.titleStyle,
                    overflow = typography.titleFormat.overflow,
                    maxLines = typography.titleFormat.maxLines,
                )
            }
        },
        description = {
            description?.let {
                // The description keeps its own format, separate from the title's, so the two
                // lines can wrap or cut off differently.
                Text(
                    text = it,
                    style = typography.descriptionStyle,
                    overflow = typography.descriptionFormat.overflow,
                    maxLines = typography.descriptionFormat.maxLines,
                )
            }
        },
        startIcon = {
            IconContactImage(
                image,
                dimensions.imageSize,
                false,
                imageBackgroundColor,
                imageColor,
            )
        },
        endIcon = endIcon,
        onClick = onClick,
        onLongClick = onLongClick,
        backgroundColor = colors.backgroundColor,
        modifier = modifier,
        contentPadding = dimensions.contentPadding,
        padding = dimensions.padding,
    )
}

@DefaultPreviews
@Composable
private fun ImageContactRowPreview() {
    // Every slot is filled, including a text end icon, so the preview shows title, description,
    // image and trailing view together with default colors and sizes.
    ImageContactRow(
        title = "Title",
        description = "Description",
        image = Icons.Default.Person,
        endIcon = {
            Text(text = "End Icon")
        }
    )
}
