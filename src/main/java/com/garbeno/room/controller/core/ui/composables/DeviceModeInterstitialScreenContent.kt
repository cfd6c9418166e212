/*
 * Lays out a full-screen interstitial with static text and two actions: a header pinned to the
 * top-left, and a centered column holding a title, a description, a continue button and a cancel
 * button. The screen holds no state. Each button forwards its click to the matching method of the
 * DeviceModeInterstitialScreenInterface passed in, bound as a function reference. The private
 * wrappers give both buttons the same sizing, and the cancel button also gets a transparent color.
 * The preview renders the screen under the light theme with no-op callbacks.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R

@Composable
fun DeviceModeInterstitialScreenContent(
    deviceModeInterstitialScreenInterface: DeviceModeInterstitialScreenInterface,
    modifier: Modifier = Modifier,
) {
    // The outer padding applies to both children. Because they are siblings in a Box, the header
    // and column are layered rather than stacked, so the column stays centered in the padded area
    // whatever the header's height.
    Box(
        modifier = modifier.padding(horizontal = 36.dp, vertical = 30.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Header for top bar
        DialpadHeader(Modifier.align(Alignment.TopStart))

        // Center Content
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 50.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title
            Text(
                text = stringResource(R.string.device_mode_interstitial_title),
                color = DialpadTheme.colors.onPrimary,
                style = dialpadTypography.h4,
                textAlign = TextAlign.Center
            )

            Spacer(Modifier.height(12.dp))

            // Description
            Text(
                text = stringResource(R.string.device_mode_description),
                color = DialpadTheme.colors.onPrimary,
                style = dialpadTypography.h6,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )

            // This gap is twice the 12dp title gap, which sets the buttons apart from the text
            // above them.
            Spacer(Modifier.height(24.dp))

            // Continue Button
            ContinueButton(onClickContinue = deviceModeInterstitialScreenInterface::onClickContinue)

            Spacer(Modifier.height(8.dp))

            // Cancel Button
            CancelButton(onClickCancel = deviceModeInterstitialScreenInterface::onClickCancel)
        }
    }
}

@Composable
private fun ContinueButton(
    onClickContinue: () -> Unit
) {
    // The arguments are positional: callback, string resource id, then modifier. wrapContentWidth
    // lets the button size to its label, and the fixed 52dp height keeps both buttons the same
    // height.
    TextButton(
        onClickContinue,
        R.string.device_mode_interstitial_continue_button,
        Modifier
            .wrapContentWidth()
            .height(52.dp),
    )
}

@Composable
private fun CancelButton(
    onClickCancel: () -> Unit,
) {
    // This differs from ContinueButton only by passing Color.Transparent as an extra positional
    // argument.
    TextButton(
        onClickCancel,
        R.string.device_mode_interstitial_cancel_button,
        Modifier
            .wrapContentWidth()
            .height(52.dp),
        Color.Transparent,
    )
}

@Preview
@Composable
fun DeviceModeInterstitialScreenPreview() {
    DialpadLightTheme {
        DeviceModeInterstitialScreenContent(
            deviceModeInterstitialScreenInterface = object : DeviceModeInterstitialScreenInterface {
                override fun onClickContinue() = Unit
                override fun onClickCancel() = Unit
            }
        )
    }
}
