package com.garbeno.common.contact

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.garbeno.common.R
import com.garbeno.common.contact.image.ContactImage
import com.garbeno.common.contact.layout.ContactLayout
import com.garbeno.common.contact.model.ContactDescription

/**
 * A list item-style contact row composable with an image, aligned title and description.
 *
 * @param title Title content, not shown when null
 * @param description Description content, not shown when null
 * @param imageUrl Contact image URL
 * @param modifier Modifier to apply to this layout
 * @param endIcon Optional icon shown at the end of the row
 * @param onClick Row click action, or null for none
 * @param onLongClick Row long click action, or null for none
 * @param colors A [ContactRowColors] object representing the different UI colors to apply to this
 * composable
 * @param dimensions A [ContactRowDimensions] object representing the different UI dimensions to
 * apply to this composable
 * @param typography A [ContactRowTypography] object representing the different UI typography to
 * apply to this composable
 */
@Composable
fun ContactRow(
    title: String?,
    description: String?,
    imageUrl: String,
    modifier: Modifier = Modifier,
    endIcon: @Composable (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    colors: ContactRowColors = ContactRowDefaults.contactRowColors(),
    dimensions: ContactRowDimensions = ContactRowDefaults.contactRowDimensions(),
    typography: ContactRowTypography = ContactRowDefaults.contactRowTypography(),
) {
    ContactLayout(
        title = {
            if (title != null) {
                // When the title is null, the slot is still passed to ContactLayout but emits
                // nothing.
                Text(
                    text = title,
                    style = typography.titleStyle,
                    maxLines = typography.titleFormat.maxLines,
                    overflow = typography.titleFormat.overflow,
                )
            }
        },
        description = {
            if (description != null) {
                // When the description is null, the slot is still passed to ContactLayout but
                // emits nothing.
                Text(
                    text = description,
                    style = typography.descriptionStyle,
                    maxLines = typography.descriptionFormat.maxLines,
                    overflow = typography.descriptionFormat.overflow,
                )
            }
        },
        startIcon = {
            ContactImage(
                url = imageUrl,
                size = dimensions.imageSize,
                loadingColor = colors.loadingColor,
            )
        },
        endIcon = endIcon,
        backgroundColor = colors.backgroundColor,
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier,
        contentPadding = dimensions.contentPadding,
        padding = dimensions.padding
    )
}

/**
 * Contact row composable with an image, aligned title and multiple descriptions.
 *
 * If a single  description is provided, a standard composable will be rendered.
 *
 * If more than one description is present, the first description is considered as the primary description.
 * A composable will be rendered for every provided description and the divider composable will be drawn
 * before every description after the primary one.
 *
 * @param title Title content
 * @param descriptions List of the description
 * @param imageUrl Contact image URL
 * @param modifier Modifier to apply to this layout
 * @param descriptionDivider Divider composable for multiple descriptions
 * @param onClick Description composable click action
 * @param onLongClick Description composable long click action
 * @param colors A [ContactRowColors] object representing the different UI colors to apply to this
 * composable
 * @param dimensions A [ContactRowDimensions] object representing the different UI dimensions to
 * apply to this composable
 * @param typography A [ContactRowTypography] object representing the different UI typography to
 * apply to this composable
 */
@Composable
fun ContactRow(
    title: String?,
    descriptions: List<ContactDescription>,
    imageUrl: String,
    modifier: Modifier = Modifier,
    descriptionDivider: @Composable () -> Unit = { Divider(color = ContactRowColorTokens.DividerColor) },
    onClick: ((String) -> Unit)? = null,
    onLongClick: ((String) -> Unit)? = null,
    colors: ContactRowColors = ContactRowDefaults.contactRowColors(),
    dimensions: ContactRowDimensions = ContactRowDefaults.contactRowDimensions(),
    typography: ContactRowTypography = ContactRowDefaults.contactRowTypography(),
) {
    // An empty list throws IllegalArgumentException here, so callers must pass at least one
    // description; nothing is rendered for an empty list.
    require(descriptions.isNotEmpty())

    // A single description skips the Column and renders one standard row that receives the
    // modifier directly.
    if (descriptions.size == 1) {
        val description = descriptions.single()

        ContactRow(
            title = title,
            description = description.displayString,
            imageUrl = imageUrl,
            modifier = modifier,
            endIcon = description.endIcon,
            onClick = description.getDescriptionOnClick(onClick),
            onLongClick = description.getDescriptionOnClick(onLongClick),
            colors = colors,
            dimensions = dimensions,
            typography = typography
        )
    } else {
        val primaryDescription = descriptions.first()
        // This holds every description after the first one and is never empty in this branch,
        // because the size is at least 2.
        val secondaryDescriptions = descriptions.drop(1)

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = modifier
        ) {
            // The caller's modifier is applied to the surrounding Column, not to this row, so it
            // is not applied twice in the multi-description layout.
            ContactRow(
                title = title,
                description = primaryDescription.displayString,
                imageUrl = imageUrl,
                endIcon = primaryDescription.endIcon,
                onClick = primaryDescription.getDescriptionOnClick(onClick),
                onLongClick = primaryDescription.getDescriptionOnClick(onLongClick),
                colors = colors,
                dimensions = dimensions,
                typography = typography
            )

            // The divider is drawn before each secondary row, so n descriptions give n - 1
            // dividers, with none above the primary row or below the last one. For example, three
            // descriptions give two dividers.
            secondaryDescriptions.forEach { description ->
                descriptionDivider()

                // Secondary rows receive only description-level content and click actions; the
                // title and image appear once, on the primary row.
                DescriptionContactRow(
                    description = description.displayString,
                    endIcon = description.endIcon,
                    onClick = description.getDescriptionOnClick(onClick),
                    onLongClick = description.getDescriptionOnClick(onLongClick),
                    colors = colors,
                    dimensions = dimensions,
                    typography = typography
                )
            }
        }
    }
}

/**
 * Adapts a description-aware callback to the row's no-argument callback by capturing this
 * description's displayString. A null callback stays null, so the row gets no click or long click
 * action at all. The same helper serves both onClick and onLongClick.
 */
private fun ContactDescription.getDescriptionOnClick(onClick: ((String) -> Unit)?): (() -> Unit)? {
    // Each click reports the description's displayString, so callers tell rows apart by text. Two
    // descriptions with equal text report the same value.
    return onClick?.let { onDescriptionClick -> { onDescriptionClick(displayString) } }
}

@Preview
@Composable
private fun ContactRowPreview() {
    // This preview exercises the single-description branch.
    ContactRow(
        title = "Title",
        descriptions = listOf(
            ContactDescription(
                displayString = "Description",
                endIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_contact_call),
                        contentDescription = null
                    )
                }
            )
        ),
        imageUrl = ""
    )
}

@Preview
@Composable
private fun ContactRowWithMultipleDescriptionsPreview() {
    // This preview exercises the multi-description branch, with one divider between the two rows.
    ContactRow(
        title = "Title",
        descriptions = listOf(
            ContactDescription(
                displayString = "Description 1",
                endIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_contact_call),
                        contentDescription = null
                    )
                }
            ),
            ContactDescription(
                displayString = "Description 2",
                endIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_contact_info),
                        contentDescription = null
                    )
                }
            )
        ),
        imageUrl = ""
    )
}
