/*
 * Draws the device-mode screen: a padded box that layers a header, a short-lived volume indicator,
 * a details column with an elapsed timer, and the control buttons, plus a camera-control dialog on
 * top. The caller supplies every displayed value and a DeviceModeControlsInterface that receives
 * the user actions. The only state kept here is whether the camera dialog is open. The camera
 * button sets that flag, and the dialog's close callback clears it. The previews pass an empty
 * anonymous implementation of the interface, which compiles only because every member of the
 * interface has a default body.
 */
package com.garbeno.room.controller.core.ui.composables

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.garbeno.common.theme.DialpadTheme
import com.garbeno.common.theme.dialpadTypography
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.ui.R
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun DeviceModeScreenContent(
    baseTime: Duration,
    isAudioMuted: Boolean,
    isCameraTrackingModeEnabled: Boolean,
    maxSystemVolume: Int,
    showVolumeIndicator: Boolean,
    volume: Int,
    deviceModeControlsInterface: DeviceModeControlsInterface,
    modifier: Modifier = Modifier,
) {
    // remember keeps the instance from the first composition, so a different instance passed in
    // later is not seen through dmci. The dialog below reads the parameter directly instead.
    val dmci = remember { deviceModeControlsInterface }
    // The dialog flag is plain remember state, so it starts false and resets whenever this
    // composable leaves composition.
    var showCameraControlDialog by remember { mutableStateOf(false) }

    // The children are aligned inside the padded area: the header at top-left, the indicator at
    // top-centre, the details at centre-left and the controls along the bottom.
    Box(
        modifier = modifier.padding(
            horizontal = 36.dp, vertical = 30.dp
        ), contentAlignment = Alignment.TopStart
    ) {

        DialpadHeader(modifier = Modifier.align(Alignment.TopStart))

        // The timeout is only reported to the interface. The indicator stays or hides according to
        // the showVolumeIndicator value the caller passes on the next recomposition.
        VolumeIndicator(
            volume = volume,
            maxSystemVolume = maxSystemVolume,
            onTimeOut = dmci::onVolumeIndicatorTimeOut,
            showVolumeIndicator = showVolumeIndicator,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 18.dp)
        )

        DeviceModeScreenDetails(
            modifier = Modifier.align(Alignment.CenterStart), elapsedBaseTime = baseTime
        )

        DeviceModeScreenControls(
            modifier = Modifier.align(Alignment.BottomStart),
            controlsInterface = dmci,
            isAudioMuted = isAudioMuted,
            onClickCameraControl = { showCameraControlDialog = true }
        )
    }

    // The dialog is shown only while the local flag is true. Switch changes go straight to the
    // interface, and closing resets the flag.
    if (showCameraControlDialog) {
        CameraControlLayoutDialog(
            isCameraTrackingEnabled = isCameraTrackingModeEnabled,
            onCameraTrackingSwitchChecked = deviceModeControlsInterface::onCameraTrackingSwitchChecked,
            onClickClose = { showCameraControlDialog = false }
        )
    }
}

/**
 * The two labels and the timer stack with 6 dp gaps and share one contentColor, which defaults to
 * the theme's onPrimary.
 */
@Composable
private fun DeviceModeScreenDetails(
    elapsedBaseTime: Duration,
    modifier: Modifier = Modifier,
    contentColor: Color = DialpadTheme.colors.onPrimary
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.in_device_mode_text),
            style = dialpadTypography.h5,
            color = contentColor,
        )

        Text(
            text = stringResource(R.string.device_mode_screen_title),
            style = dialpadTypography.h4,
            color = contentColor
        )

        // Formatting is delegated to Android's DateUtils.formatElapsedTime, which turns a count of
        // seconds into MM:SS or H:MM:SS text; for example, 75 seconds becomes 01:15.
        ElapsedTimer(
            formatElapsedTime = DateUtils::formatElapsedTime, textStyle = dialpadTypography.h5,
            contentColor = contentColor, baseTime = elapsedBaseTime
        )
    }
}

/**
 * The volume buttons sit in a 216 dp wide box above a row holding the audio and camera buttons,
 * all at the left. The end button is pinned to the bottom-right of the full-width box.
 */
@Composable
private fun DeviceModeScreenControls(
    isAudioMuted: Boolean,
    controlsInterface: DeviceModeControlsInterface,
    onClickCameraControl: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.align(Alignment.BottomStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.width(216.dp)
            ) {
                VolumeControl(
                    onClickVolumeDown = controlsInterface::onClickVolumeDown,
                    onClickVolumeUp = controlsInterface::onClickVolumeUp,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // isSelected follows the muted state, so the audio control shows as selected while
                // audio is muted.
                AudioControl(
                    isSelected = isAudioMuted,
                    onClickAudioControl = controlsInterface::onClickAudioControl,
                )

                // Unlike the other buttons, the camera click does not reach the interface. It only
                // opens the local dialog through the callback.
                CameraControl(onClickCameraControl = onClickCameraControl)
            }
        }

        Box(modifier = Modifier.align(Alignment.BottomEnd)) {
            EndControl(onClickEndControl = controlsInterface::onClickEndControl)
        }
    }
}

/**
 * This preview and the next differ only in volume (3 versus 5 of 10) and in whether the volume
 * indicator is shown.
 */
@PreviewLightDark
@Composable
private fun DeviceModeScreenContentPreview() {
    val deviceModeControlsInterface = object : DeviceModeControlsInterface {}

    DialpadLightTheme {
        DeviceModeScreenContent(
            volume = 3,
            maxSystemVolume = 10,
            baseTime = 0.milliseconds,
            isAudioMuted = false,
            isCameraTrackingModeEnabled = false,
            showVolumeIndicator = false,
            deviceModeControlsInterface = deviceModeControlsInterface
        )
    }
}

@PreviewLightDark
@Composable
private fun DeviceModeScreenContentVariantPreview() {
    val deviceModeControlsInterface = object : DeviceModeControlsInterface {}

    DialpadLightTheme {
        DeviceModeScreenContent(
            volume = 5,
            maxSystemVolume = 10,
            baseTime = 0.milliseconds,
            isAudioMuted = false,
            isCameraTrackingModeEnabled = false,
            showVolumeIndicator = true,
            deviceModeControlsInterface = deviceModeControlsInterface
        )
    }
}

@PreviewLightDark
@Composable
private fun DeviceModeScreenCameraControlDialogPreview() {
    val deviceModeControlsInterface = object : DeviceModeControlsInterface {}

    // The screen's own dialog flag always starts false, so this preview draws the dialog itself
    // with a separate flag that starts true.
    var show by remember { mutableStateOf(true) }
    DialpadLightTheme {
        DeviceModeScreenContent(
            volume = 5,
            maxSystemVolume = 10,
            baseTime = 0.milliseconds,
            isAudioMuted = false,
            isCameraTrackingModeEnabled = false,
            showVolumeIndicator = false,
            deviceModeControlsInterface = deviceModeControlsInterface
        )

        if (show) {
            CameraControlLayoutDialog(
                isCameraTrackingEnabled = false,
                onCameraTrackingSwitchChecked = { it },
                onClickClose = { show = false }
            )
        }
    }
}
