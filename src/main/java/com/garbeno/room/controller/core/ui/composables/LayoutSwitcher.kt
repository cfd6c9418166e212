/*
 * Shows a dialog for choosing a meeting layout from a fixed list. LayoutSwitcherDialog puts
 * LayoutSwitcher inside a Dialog and a rounded Surface. LayoutSwitcher draws a header with a title
 * and close button, a divider, and then one LayoutSwitcherRow per layout. A tapped row reports its
 * layout through onSelectMeetingLayout, and a row shows a checkmark only when it matches
 * selectedMeetingLayout. The selection is not held here, so the caller must feed the chosen layout
 * back in as selectedMeetingLayout for the checkmark to move.
 */
@file:Suppress("DEPRECATION_ERROR") // rememberRipple, kept as the code calls it

package com.garbeno.room.controller.core.ui.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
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
import androidx.compose.ui.window.Dialog

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R
import com.garbeno.room.controller.core.ui.States.MeetingLayout

/**
 * Back presses and outside taps call the same onClickClose as the header's close button, so the
 * caller handles every way of closing in one place. The modifier styles the Surface, not the
 * Dialog window.
 */
@Composable
fun LayoutSwitcherDialog(
    onClickClose: () -> Unit,
    onSelectMeetingLayout: (MeetingLayout) -> Unit,
    selectedMeetingLayout: MeetingLayout,
    isAdditionalLayoutsAvailable: Boolean,
    modifier: Modifier = Modifier
) {
    Dialog(onDismissRequest = onClickClose) {
        // The Surface paints the background in onPrimary, and the 16dp corner shape clips that
        // background. The text and icons inside use onSurface instead.
        Surface(
            modifier = modifier,
            shape = RoundedCornerShape(16.dp),
            color = DialpadTheme.colors.onPrimary
        ) {
            LayoutSwitcher(
                onClickClose = onClickClose,
                onSelectMeetingLayout = onSelectMeetingLayout,
                selectedMeetingLayout = selectedMeetingLayout,
                isAdditionalLayoutsAvailable = isAdditionalLayoutsAvailable
            )
        }
    }
}

/**
 * The Dynamic and Chat rows are always shown. Spotlight and Filmstrip appear only when
 * isAdditionalLayoutsAvailable is true. Each row's check is a plain equality test, so with the
 * flag false and SPOTLIGHT selected, no row shows a checkmark.
 */
@Composable
fun LayoutSwitcher(
    onClickClose: () -> Unit,
    onSelectMeetingLayout: (MeetingLayout) -> Unit,
    selectedMeetingLayout: MeetingLayout,
    isAdditionalLayoutsAvailable: Boolean,
    modifier: Modifier = Modifier
) {
    // One color is shared by the title, the close icon and the header divider, so changing it
    // restyles the whole header.
    val contentColor = DialpadTheme.colors.onSurface

    Column(
        modifier = modifier.padding(bottom = 20.dp)
    ) {
        Box(
            modifier = Modifier
                .padding(start = 18.dp, end = 10.dp)
                .height(80.dp)
                .fillMaxWidth()
        ) {
            Text(
                stringResource(R.string.meeting_layout_switcher_title),
                modifier = Modifier.align(Alignment.CenterStart),
                color = contentColor,
                style = dialpadTypography.h5
            )
            // The same interaction source goes to the IconButton and to the indication modifier,
            // so the custom ripple reacts to the button's presses. remember keeps that source
            // across recompositions.
            val interactionSource = remember { MutableInteractionSource() }

            IconButton(
                onClick = onClickClose,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(52.dp)
                    .indication(
                        interactionSource,
                        rememberRipple(
                            bounded = false,
                            color = DialpadTheme.colors.primary
                        )
                    ),
                interactionSource = interactionSource
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = stringResource(R.string.close_icon),
                    modifier = Modifier
                        .size(36.dp)
                        .align(Alignment.Center),
                    tint = contentColor
                )
            }
        }

        // The divider uses contentColor at 20% alpha, which is the same faint line each row draws
        // at its bottom.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = contentColor.copy(alpha = 0.2f),
            thickness = 1.dp
        )

        // Each row's lambda captures its own MeetingLayout constant, so LayoutSwitcherRow stays
        // unaware of layouts and just calls a no-argument callback.
        LayoutSwitcherRow(
            isSelected = selectedMeetingLayout == MeetingLayout.DYNAMIC,
            layoutIconRes = R.drawable.ic_dynamic_layout,
            layoutNameRes = R.string.layout_dynamic,
            onSelectMeetingLayout = {
                onSelectMeetingLayout(MeetingLayout.DYNAMIC)
            }
        )

        if (isAdditionalLayoutsAvailable) {
            LayoutSwitcherRow(
                isSelected = selectedMeetingLayout == MeetingLayout.SPOTLIGHT,
                layoutIconRes = R.drawable.ic_spotlight,
                layoutNameRes = R.string.layout_spotlight,
                onSelectMeetingLayout = {
                    onSelectMeetingLayout(MeetingLayout.SPOTLIGHT)
                }
            )

            LayoutSwitcherRow(
                isSelected = selectedMeetingLayout == MeetingLayout.FILMSTRIP,
                layoutIconRes = R.drawable.ic_film_strip_layout,
                layoutNameRes = R.string.layout_filmstrip,
                onSelectMeetingLayout = {
                    onSelectMeetingLayout(MeetingLayout.FILMSTRIP)
                }
            )
        }

        LayoutSwitcherRow(
            isSelected = selectedMeetingLayout == MeetingLayout.CHAT,
            layoutIconRes = R.drawable.ic_chat_layout,
            layoutNameRes = R.string.layout_chat,
            onSelectMeetingLayout = {
                onSelectMeetingLayout(MeetingLayout.CHAT)
            }
        )
    }
}

/**
 * Draws one selectable 80dp line: a layout icon, a 24dp gap and the layout name on the left, an
 * optional checkmark on the right, and a divider along the bottom. The whole line is the tap
 * target.
 */
@Composable
fun LayoutSwitcherRow(
    isSelected: Boolean,
    @DrawableRes layoutIconRes: Int,
    @StringRes layoutNameRes: Int,
    onSelectMeetingLayout: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = DialpadTheme.colors.onSurface,
    iconSize: Dp = 36.dp
) {
    val interactionSource = remember { MutableInteractionSource() }

    // The padding comes before clickable, so the touch area and ripple are inset by 18dp on each
    // side. For example, on a 360dp-wide column the tappable width is 324dp.
    Box(
        modifier = modifier
            .padding(horizontal = 18.dp)
            .height(80.dp)
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null, onClick = onSelectMeetingLayout)
            .indication(
                interactionSource,
                rememberRipple(bounded = true
                    , color = DialpadTheme.colors.primary
                )
            )
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(layoutIconRes),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = contentColor
            )
            Spacer(Modifier.width(24.dp))
            Text(
                text = stringResource(layoutNameRes),
                color = contentColor,
                style = dialpadTypography.h6
            )
        }

        // The checkmark is aligned to the end of the same Box as the left-aligned Row. A very long
        // layout name could therefore run under it.
        if (isSelected) {
            Icon(
                painter = painterResource(R.drawable.ic_checkmark_filled),
                contentDescription = stringResource(R.string.meeting_layout_icon),
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(iconSize),
                tint = DialpadTheme.colors.primary
            )
        }

        // Every row draws its own bottom divider, including the last one (Chat), so the list ends
        // with a line above the column's 20dp bottom padding.
        Divider(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(),
            color = DialpadTheme.colors.onSurface.copy(alpha = 0.2f),
            thickness = 1.dp
        )
    }
}

/**
 * Previews the bare panel under the light theme, with all four rows and Dynamic checked.
 */
@Preview
@Composable
fun LayoutSwitcherPreview() {
    DialpadLightTheme {
        LayoutSwitcher(
            onClickClose = {},
            onSelectMeetingLayout = {},
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            isAdditionalLayoutsAvailable = true
        )
    }
}

/**
 * Previews the same state wrapped in the Dialog and its rounded Surface.
 */
@Preview
@Composable
fun LayoutSwitcherDialogPreview() {
    DialpadLightTheme {
        LayoutSwitcherDialog(
            onClickClose = {},
            onSelectMeetingLayout = {},
            selectedMeetingLayout = MeetingLayout.DYNAMIC,
            isAdditionalLayoutsAvailable = true
        )
    }
}
