/*
 * Builds two fixed-height, full-width header rows as Compose Boxes, each pinning one child to the
 * start edge and one to the end edge. DialpadHeader puts a logo on the left and hands its variant
 * flag and variant color to Clock on the right. ParticipantPanelHeader shows a pluralized
 * participant count on the left and a close button on the right, whose extra ripple reads the same
 * interaction source as the button. A preview stacks both under the light theme.
 */
@file:Suppress("DEPRECATION_ERROR") // rememberRipple, kept as the code calls it

package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R

/**
 * contentColor tints only the logo, while applyVariant and contentColorVariant go only to Clock,
 * so the two sides can be colored independently.
 */
@Composable
fun DialpadHeader(
    modifier: Modifier = Modifier,
    applyVariant: Boolean = false,
    headerHeight: Dp = 48.dp,
    iconSize: Dp = 36.dp,
    // Unspecified tint leaves the logo in its own colors
    contentColor: Color = Color.Unspecified,
    contentColorVariant: Color = DialpadTheme.colors.onPrimary.copy(alpha = .5f)
) = Box(
    modifier = modifier.height(headerHeight).fillMaxWidth()
) {
    Icon(
        painter = painterResource(id = R.drawable.ic_dialpad_logo),
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.CenterStart)
            .size(iconSize),
        tint = contentColor
    )

    Clock(
        modifier = Modifier.align(Alignment.CenterEnd),
        applyVariant = applyVariant,
        contentColorVariant = contentColorVariant
    )
}

@Composable
fun ParticipantPanelHeader(
    participantsCount: Int,
    onClickClose: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = DialpadTheme.colors.onPrimary,
    textStyle: TextStyle = dialpadTypography.h6,
    headerHeight: Dp = 48.dp,
    iconSize: Dp = 36.dp
) = Box(
    modifier = modifier.height(headerHeight).fillMaxWidth()
) {
    // The count argument picks the plural form and the trailing participantsCount is the value
    // formatted into it, so both must be the same number; for example, 5 selects the many-form and
    // prints 5.
    Text(
        text = pluralStringResource(
            id = R.plurals.participant_count,
            count = participantsCount,
            participantsCount
        ),
        modifier = Modifier.align(Alignment.CenterStart),
        color = contentColor,
        style = textStyle
    )

    // Remembering the source keeps one instance across recompositions, so the button and the
    // indication modifier see the same presses.
    val interactionSource = remember { MutableInteractionSource() }
    // The button spans the full header height at 48dp wide, and the ripple is unbounded and tinted
    // with contentColor so it matches the icon.
    IconButton(
        onClick = onClickClose,
        interactionSource = interactionSource,
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .fillMaxHeight()
            .width(48.dp)
            .indication(
                interactionSource = interactionSource,
                indication = rememberRipple(bounded = false, color = contentColor)
            )
    ) {
        // Unlike the logo, this icon has a content description because it is the only label for
        // the close action.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = stringResource(id = R.string.close_icon),
            modifier = Modifier
                .size(iconSize)
                .align(Alignment.Center),
            tint = contentColor
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewHeaders() = DialpadLightTheme {
    // The preview uses all defaults except a count of 5 and a no-op close callback.
    Column {
        DialpadHeader()
        ParticipantPanelHeader(5, {})
    }
}
