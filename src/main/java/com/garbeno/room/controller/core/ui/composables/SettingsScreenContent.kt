/*
 * Builds the settings screen from plain values and callbacks. A header row holds a back button, a
 * centred title and a clock. Below it sit rows for the TV name, app version and controller serial,
 * each followed by a divider, and then an unpair button. The back press goes to
 * settingsScreenInterface and the unpair press goes to onClickUnpair, so this code holds no state
 * beyond the back button's interaction source.
 */
@file:Suppress("DEPRECATION_ERROR") // rememberRipple, kept as the code calls it

package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R

/**
 * contentColor is read from the theme at each call unless given, and it tints every text, the back
 * icon and each divider. The caller's modifier applies only to the outer column, not to the inner
 * rows.
 */
@Composable
fun SettingsScreenContent(
    onClickUnpair: () -> Unit,
    settingsScreenInterface: SettingsScreenInterface,
    tvName: String,
    versionName: String,
    serialNumber: String,
    modifier: Modifier = Modifier,
    contentColor: Color = DialpadTheme.colors.onPrimary
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box overlays its three children by alignment. The title is centred across the full
        // row width, not in the space left between the back button and the clock.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            // The same source is passed to both the indication modifier and the IconButton, so the
            // button's press events drive this unbounded, half-transparent ripple. A separate
            // source would leave the ripple with no presses to show.
            val source = remember { MutableInteractionSource() }
            IconButton(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .wrapContentHeight()
                    .width(52.dp)
                    .indication(
                        interactionSource = source,
                        indication = rememberRipple(
                            bounded = false,
                            color = DialpadTheme.colors.onSurface.copy(alpha = 0.50f)
                        )
                    ),
                onClick = settingsScreenInterface::onClickBack,
                interactionSource = source
            ) {
                Icon(
                    modifier = Modifier
                        .size(36.dp)
                        .align(Alignment.Center),
                    painter = painterResource(R.drawable.ic_back_arrow),
                    contentDescription = stringResource(R.string.back_button),
                    tint = contentColor
                )
            }

            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(R.string.settings),
                color = contentColor,
                style = dialpadTypography.h4
            )

            Clock(modifier = Modifier.align(Alignment.CenterEnd), contentColor = contentColor)
        }
        // This horizontal padding adds to the outer 30dp, so the info rows start 60dp from the
        // screen edge while the header starts at 30dp.
        Column(
            modifier = Modifier.padding(horizontal = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // A blank name, such as "" or "  ", hides both the row and its divider, so no stray
            // divider is left behind.
            if (tvName.isNotBlank()) {
                Text(
                    text = stringResource(R.string.tv_name, tvName),
                    color = contentColor,
                    style = dialpadTypography.h6
                )

                Divider(
                    color = contentColor.copy(alpha = 0.7f),
                    thickness = 1.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 16.dp)
                )
            }
            // The version row and its divider always appear, even when versionName is blank.
            Text(
                text = stringResource(R.string.app_version, versionName),
                color = contentColor,
                style = dialpadTypography.h6
            )

            Divider(
                color = contentColor.copy(alpha = 0.7f),
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp)
            )

            // The serial row follows the same rule as the TV name row: a blank serial drops the
            // row and its divider together.
            if (serialNumber.isNotBlank()) {
                Text(
                    text = stringResource(R.string.controller_id, serialNumber),
                    color = contentColor,
                    style = dialpadTypography.h6
                )

                Divider(
                    color = contentColor.copy(alpha = 0.7f),
                    thickness = 1.dp,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 16.dp)
                )
            }

            // This 20dp spacer adds to the button's own 8dp top padding, leaving 28dp between the
            // last divider and the unpair button.
            Spacer(modifier = Modifier.height(20.dp))
            UnpairButton(onClickUnpair)
        }
    }
}

/**
 * Gives the unpair action a fixed 52dp height, matching the back button's width, while the
 * button's width wraps to its text.
 */
@Composable
private fun UnpairButton(onClickUnpair: () -> Unit) {
    TextButton(
        modifier = Modifier
            .padding(top = 8.dp)
            .wrapContentWidth()
            .height(52.dp),
        onClickButton = onClickUnpair,
        textResId = R.string.unpair
    )
}

@Composable
@Preview
private fun SettingsScreenContentPreview() {
    DialpadLightTheme {
    }
}
