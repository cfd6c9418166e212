/*
 * Draws circular participant avatars in Compose: a remote photo, uppercase initials or a tinted
 * icon, and a row of overlapping avatars with a "+N" badge for the rest. ParticipantProfilePicture
 * picks a renderer from the ProfilePicture variant. ProfileImage loads its URL through Coil and
 * shows initials or the person icon until the photo succeeds. StackedParticipants puts a
 * StackedProfileImages stack beside a names label. ProfileImage and InitialsImage call require on
 * their strings and throw on blank input, so each caller checks for blank values before choosing
 * one of them.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.ui.R
import kotlinx.collections.immutable.ImmutableList

/**
 * Wraps the chosen renderer in a Box so the caller's modifier, such as padding, applies to an
 * outer container and not to the clipped circle. The Default variant gets IconImage with its
 * default person drawable.
 */
@Composable
fun ParticipantProfilePicture(
    profilePicture: ProfilePicture,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        when (profilePicture) {
            is ProfilePicture.Image -> ProfileImage(
                url = profilePicture.url,
                size = profilePicture.size,
                initials = profilePicture.initials,
                alpha = profilePicture.alpha,
                saturation = profilePicture.saturation
            )
            is ProfilePicture.Initials -> InitialsImage(
                initials = profilePicture.initials,
                size = profilePicture.size
            )
            is ProfilePicture.Icon -> IconImage(
                size = profilePicture.size,
                iconResId = profilePicture.iconResId
            )
            ProfilePicture.Default -> IconImage(
                size = profilePicture.size
            )
            else -> {}
        }
    }
}

/**
 * The label has weight(1f), so it takes only the width left after the avatar stack and cannot push
 * the stack out of the row.
 */
@Composable
fun StackedParticipants(
    urlInitialPairs: ImmutableList<Pair<String, String>>,
    shortNamesString: String,
    imageSize: Dp,
    limit: Int,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        StackedProfileImages(
            urlInitialPairs = urlInitialPairs,
            imageSize = imageSize,
            limit = limit,
        )
        Text(
            modifier = Modifier.weight(1f),
            text = shortNamesString,
            color = DialpadTheme.colors.onPrimary,
            style = dialpadTypography.body1,
        )
    }
}

/**
 * Whenever the painter is not in Success (Empty, Loading or Error), this shows initials, or the
 * person icon if initials is blank. That keeps a blank initials value away from the require in
 * InitialsImage. The url itself must not be blank, or require throws IllegalArgumentException.
 */
@Composable
fun ProfileImage(
    url: String,
    size: Dp,
    initials: String,
    modifier: Modifier = Modifier,
    alpha: Float = 1f,
    saturation: Float = 1f
) {
    require(url.isNotBlank())
    SubcomposeAsyncImage(
        model = url,
        contentDescription = null,
    ) {
        when (painter.state) {
            is AsyncImagePainter.State.Empty,
            is AsyncImagePainter.State.Loading,
            is AsyncImagePainter.State.Error -> {
                if (initials.isBlank())
                    IconImage(size = size)
                else
                    InitialsImage(initials = initials, size = size, modifier = modifier)
            }

            is AsyncImagePainter.State.Success -> {
                // A new matrix is built on each recomposition. setToSaturation(1f) leaves colours
                // unchanged and 0f makes the image grayscale.
                val colorMatrix = ColorMatrix()

                colorMatrix.setToSaturation(saturation)

                // Alpha scales the whole clipped circle. For example, saturation 0f with alpha
                // 0.5f draws a grey photo at half opacity.
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = modifier
                        .clip(CircleShape)
                        .size(size)
                        .alpha(alpha),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.colorMatrix(colorMatrix)
                )
            }
        }
    }
}

/**
 * Each pair is read as (url, initials). Every stacked avatar gets the same circular border, but
 * the overflow badge does not.
 */
@Composable
fun StackedProfileImages(
    urlInitialPairs: ImmutableList<Pair<String, String>>,
    imageSize: Dp,
    limit: Int,
    borderWidth: Dp = 1.dp,
    borderColor: Color = DialpadTheme.colors.onSurface.copy(alpha = 0.6f),
    backgroundColor: Color = DialpadTheme.colors.onSurfaceVariant.copy(alpha = 0.8f),
    contentColor: Color = DialpadTheme.colors.onPrimary,
) {
    Box(
        contentAlignment = Alignment.TopEnd
    ) {
        // One modifier value is shared by all stacked avatars, so each one gets the same border
        // width, colour and circle shape.
        val borderModifier = Modifier.border(
            width = borderWidth,
            color = borderColor,
            shape = CircleShape
        )

        // This counter is a plain local, not remembered state, so it starts at zero on every
        // recomposition. It is filled while the Row's content runs, and that happens before the
        // overflow check below reads it.
        var count = 0
        // The negative spacing of one third of imageSize makes each avatar overlap the previous
        // one. With imageSize 36.dp, each avatar slides 12.dp over its left neighbour.
        Row(
            horizontalArrangement = Arrangement.spacedBy(-imageSize / 3f),
            verticalAlignment = Alignment.Top
        ) {
            // Only the first limit entries are drawn. With five pairs and a limit of 3, three
            // avatars appear and count ends at 3. If limit is 0 or negative, no avatars are drawn.
            urlInitialPairs.forEach { pair ->
                if (count < limit) {
                    // A blank URL skips ProfileImage, whose require would throw on it. In that
                    // case pair.second must be non-blank, or InitialsImage throws.
                    if (pair.first.isNotBlank()) {
                        ProfileImage(
                            url = pair.first,
                            size = imageSize,
                            initials = pair.second,
                            modifier = borderModifier,
                        )
                    } else {
                        InitialsImage(
                            initials = pair.second,
                            size = imageSize,
                            modifier = borderModifier,
                        )
                    }
                    count++
                }
            }
        }

        // Overflow badge for participants beyond the limit
        if (count < urlInitialPairs.size) {
            // With five pairs and a limit of 3, the badge reads "+2". The Box aligns its children
            // TopEnd, so the badge sits over the right end of the avatar row. An empty list shows
            // neither avatars nor a badge.
            InitialsImage(
                initials = "+${urlInitialPairs.size - count}",
                size = imageSize,
                contentColor = contentColor,
                backgroundColor = backgroundColor
            )
        }
    }
}

/**
 * Throws on blank initials. The text is uppercased before drawing, so "jd" shows as "JD". The
 * caller's modifier, such as the border in the stack, comes before the clip, background and size.
 */
@Composable
fun InitialsImage(
    initials: String,
    size: Dp,
    modifier: Modifier = Modifier,
    contentColor: Color = DialpadTheme.colors.onSurfaceVariant,
    backgroundColor: Color = DialpadTheme.colors.decoration,
    textStyle: TextStyle = dialpadTypography.h6
) {
    require(initials.isNotBlank())
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .size(size),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = initials.uppercase(),
            color = contentColor,
            style = textStyle
        )
    }
}

/**
 * The icon keeps its fixed iconSize of 28.dp and is centred, whatever the circle's size. The
 * default drawable is the person icon, which is also used for the Default variant and as
 * ProfileImage's fallback.
 */
@Composable
fun IconImage(
    size: Dp,
    modifier: Modifier = Modifier,
    iconResId: Int = R.drawable.person,
    iconTintColor: Color = DialpadTheme.colors.onSurfaceVariant,
    iconSize: Dp = 28.dp,
    backgroundColor: Color = DialpadTheme.colors.decoration,
) {
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .size(size),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconResId),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
            tint = iconTintColor
        )
    }
}

/**
 * Shows the Image, Initials and Icon variants side by side in the light theme, each padded 8.dp
 * through the outer Box modifier.
 */
@Preview
@Composable
private fun IconPreview() {
    DialpadLightTheme {
        Row {
            // Preview a ProfileImage
            ParticipantProfilePicture(
                profilePicture = ProfilePicture.Image(
                    url = "https://example.com/image.jpg",
                    initials = "JD",
                ),
                modifier = Modifier.padding(8.dp)
            )

            // Preview an InitialsImage
            ParticipantProfilePicture(
                profilePicture = ProfilePicture.Initials(
                    initials = "JD"
                ),
                modifier = Modifier.padding(8.dp)
            )

            // Preview an IconImage
            ParticipantProfilePicture(
                profilePicture = ProfilePicture.Icon(
                    iconResId = R.drawable.person
                ),
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * Returns ProfilePicture.Default whatever hubParticipant holds. None of the participant's data is
 * read.
 */
fun getProfilePictureDefault(hubParticipant: HubParticipant): ProfilePicture =
    ProfilePicture.Default
