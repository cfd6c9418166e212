/*
 * Draws a flat, rounded bar that holds a volume-down button, a fixed volume icon and a volume-up
 * button, and passes each button press to the lambda the caller supplies. It holds no volume state
 * of its own. IconButton is the shared building block: an outlined button that shows one tinted
 * icon and uses the same color for its ripple. The preview shows the bar in the light theme with
 * callbacks that do nothing.
 */
@file:Suppress("DEPRECATION_ERROR") // rememberRipple, kept as the code calls it

package com.garbeno.room.controller.core.ui.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R

@Composable
fun VolumeControl(
    onClickVolumeDown: () -> Unit,
    onClickVolumeUp: () -> Unit,
    modifier: Modifier = Modifier,
    iconSize: Dp = 36.dp
) {
    // The height is fixed at 52dp. The background is onPrimary at 16% alpha, and elevation 0
    // leaves no shadow, so the card reads as a flat tint over whatever lies behind it.
    Card(
        modifier = modifier
            .height(52.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        backgroundColor = DialpadTheme.colors.onPrimary.copy(alpha = 0.16f),
        elevation = 0.dp,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons take weight(1f), so they split the width left over after the fixed-size
            // center icon equally. For example, a 300dp row with a 36dp icon gives each button
            // 132dp.
            IconButton(
                onButtonClick = onClickVolumeDown,
                iconResId = R.drawable.ic_volume_decrease,
                contentDescription = R.string.control_volume_down,
                modifier = Modifier.weight(1f)
            )

            // The center icon is decorative, so it has no description; the two buttons carry the
            // spoken labels.
            Icon(
                painter = painterResource(R.drawable.ic_volume),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = DialpadTheme.colors.onPrimary
            )

            IconButton(
                onButtonClick = onClickVolumeUp,
                iconResId = R.drawable.ic_volume_increase,
                contentDescription = R.string.control_volume_up,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * With the defaults, the background and border are transparent and the border is zero-width, so
 * only the icon shows. contentColor tints both the icon and the press ripple.
 */
@Composable
fun IconButton(
    onButtonClick: () -> Unit,
    @DrawableRes iconResId: Int,
    @StringRes contentDescription: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    borderWidth: Dp = 0.dp,
    borderColor: Color = Color.Transparent,
    iconSize: Dp = 36.dp,
    contentColor: Color = DialpadTheme.colors.onPrimary,
) {
    // Remembering the source keeps one instance across recompositions. The button and the
    // indication modifier share it, so presses on the button drive the tinted ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // backgroundColor is applied twice: once by the background modifier and once through the
    // button colors.
    OutlinedButton(
        onClick = onButtonClick,
        modifier = modifier
            .background(color = backgroundColor)
            .indication(
                interactionSource = interactionSource,
                indication = rememberRipple(
                    color = contentColor
                )
            ),
        interactionSource = interactionSource,
        border = BorderStroke(borderWidth, borderColor),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor
        )
    ) {
        // The description arrives as a string resource id and is resolved here, so screen readers
        // get localized text.
        Icon(
            painter = painterResource(iconResId),
            contentDescription = stringResource(contentDescription),
            modifier = Modifier.size(iconSize),
            tint = contentColor
        )
    }
}

@Preview
@Composable
private fun VolumeControlPreview() {
    DialpadLightTheme {
        // VolumeControl's iconSize is left at its 36dp default here.
        VolumeControl(
            onClickVolumeUp = {},
            onClickVolumeDown = {}
        )
    }
}
