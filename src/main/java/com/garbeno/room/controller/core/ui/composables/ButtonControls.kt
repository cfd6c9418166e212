/*
 * Draws two outlined Compose buttons that share one press-feedback setup. Each remembers a
 * MutableInteractionSource, builds a ripple tinted with the content color, and adds it to the
 * caller's modifier with indication. The same source is passed to OutlinedButton, so presses on
 * the button drive that ripple. ButtonControl stacks an icon, an optional badge and an optional
 * title, and switches to variant colors when selected. TextButton shows one string resource inside
 * an optional border.
 */
@file:Suppress("DEPRECATION_ERROR") // rememberRipple, kept as the code calls it

package com.garbeno.room.controller.core.ui.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.controller.core.ui.R

/**
 * When isSelected is true, the variant colors replace the normal ones for the background, the
 * content and the ripple alike.
 */
@Composable
fun ButtonControl(
    @DrawableRes iconResId: Int,
    onClickButton: () -> Unit,
    modifier: Modifier = Modifier,
    width: Dp = dimensionResource(R.dimen.meeting_screen_controls_width),
    height: Dp = dimensionResource(R.dimen.meeting_screen_controls_height),
    title: String = "",
    badgeText: String = "",
    showBadge: Boolean = false,
    iconSize: Dp = 36.dp,
    cornerRadius: Dp = 12.dp,
    textStyle: TextStyle = dialpadTypography.caption,
    backgroundColor: Color = DialpadTheme.colors.surface.copy(alpha = 0.16f),
    contentColor: Color = DialpadTheme.colors.onPrimary,
    backgroundColorVariant: Color = DialpadTheme.colors.surface,
    contentColorVariant: Color = DialpadTheme.colors.onSurface,
    isSelected: Boolean = false,
    iconPadding: Dp = 0.dp
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The ripple color follows the same isSelected choice as the content color, so the press
    // feedback matches the icon and text.
    val rippleWithUnboundedRadius = rememberRipple(color = if (isSelected) contentColorVariant else contentColor)
    modifier
        .width(width)
        .height(height)
        .let {
            // Dp.Unspecified leaves the width unconstrained, so the button then fills the parent's
            // width instead.
            if (width == Dp.Unspecified) {
                it.fillMaxWidth()
            } else it
        }
        .let {
            // Remembered without a key, so the shape keeps the cornerRadius from the first
            // composition.
            val buttonShape = remember { RoundedCornerShape(cornerRadius) }
            // The clip comes before indication in the chain, so the ripple is cut to the rounded
            // corners of the button shape.
            val buttonModifier = it.clip(buttonShape)
                .indication(interactionSource, rippleWithUnboundedRadius)
            OutlinedButton(
                onClick = onClickButton,
                modifier = buttonModifier,
                interactionSource = interactionSource,
                shape = buttonShape,
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = if (isSelected) backgroundColorVariant else backgroundColor,
                    contentColor = if (isSelected) contentColorVariant else contentColor
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // Centers the icon row and the optional title below it inside the button.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(id = iconResId),
                            contentDescription = null,
                            modifier = Modifier.size(iconSize)
                        )
                        if (showBadge) {
                            // The badge starts at half of width plus iconSize from the left edge.
                            // With a 100dp width and a 36dp icon that is 68dp: the 50dp center
                            // plus the icon's 18dp half-width, which puts the badge at the icon's
                            // right edge.
                            Text(
                                text = badgeText,
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(start = (width + iconSize) / 2),
                                style = textStyle
                            )
                        }
                    }
                    // A blank or empty title omits the Text, and with it the iconPadding gap.
                    if (title.isNotBlank()) {
                        Text(
                            text = title,
                            modifier = Modifier.padding(top = iconPadding),
                            style = textStyle
                        )
                    }
                }
            }
        }
}

/**
 * borderColor defaults to backgroundColor, so any border blends with the fill unless a different
 * color is given.
 */
@Composable
fun TextButton(
    onClickButton: () -> Unit,
    @StringRes textResId: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = DialpadTheme.colors.primary,
    borderWidth: Dp = 0.dp,
    borderColor: Color = backgroundColor,
    contentColor: Color = DialpadTheme.colors.onPrimary,
    cornerRadius: Dp = 6.dp,
    textStyle: TextStyle = dialpadTypography.h6
) {
    val interactionSource = remember { MutableInteractionSource() }
    val rippleWithUnboundedRadius = rememberRipple(color = contentColor)
    val buttonShape = remember { RoundedCornerShape(cornerRadius) }
    // apply returns the modifier, and that result is not used. The button is emitted inside the
    // block, with this as the modifier that carries the indication.
    modifier
        .indication(interactionSource, rippleWithUnboundedRadius)
        .apply {
            // Unlike ButtonControl, this keeps the default content padding and does not clip the
            // modifier to the shape.
            OutlinedButton(
                onClick = onClickButton,
                modifier = this,
                interactionSource = interactionSource,
                shape = buttonShape,
                border = BorderStroke(borderWidth, borderColor),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = backgroundColor,
                    contentColor = contentColor
                )
            ) {
                // The label is resolved from the resource at composition, so it follows the
                // current locale.
                Text(text = stringResource(id = textResId), style = textStyle)
            }
        }
}
