/*
 * Chooses between the device-mode controls and the interstitial from MainViewModel's
 * isInDeviceMode flow. The interstitial sends the start message and waits for the flow to turn
 * true. The controls send volume, mute, tracking and end commands through the same model. A local
 * started flag decides when a return to false means device mode has ended, and only then does the
 * screen go Home.
 */
package com.garbeno.drc.composables

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.garbeno.drc.navigation.navigateToHomeScreen
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.room.controller.core.message.MessageHelper
import com.garbeno.room.controller.core.ui.composables.DeviceModeControlsInterface
import com.garbeno.room.controller.core.ui.composables.DeviceModeInterstitialScreenContent
import com.garbeno.room.controller.core.ui.composables.DeviceModeInterstitialScreenInterface
import com.garbeno.room.controller.core.ui.composables.DeviceModeScreenContent

/**
 * Device mode: the interstitial until the hub reports that device mode runs, then its controls.
 * The hub's HUB_DEVICE_MODE_STATE decides which one shows; when device mode ends, Home shows.
 */
@Composable
fun DeviceModeScreenRoute(
    navController: NavController,
    model: MainViewModel = hiltViewModel()
) {
    val isInDeviceMode by model.isInDeviceMode.collectAsStateWithLifecycle()
    val elapsedTime by model.elapsedTime.collectAsStateWithLifecycle()
    val isAudioMuted by model.isAudioMuted.collectAsStateWithLifecycle()
    val isCameraTrackingModeEnabled by model.isCameraTrackingModeEnabled.collectAsStateWithLifecycle()
    val maxSystemVolume by model.maxSystemVolume.collectAsStateWithLifecycle()
    val showVolumeIndicator by model.showVolumeIndicator.collectAsStateWithLifecycle()
    val systemVolume by model.systemVolume.collectAsStateWithLifecycle()
    // Set to true the first time device mode is seen. This keeps the false value on arrival from
    // sending the user straight back Home.
    var started by remember { mutableStateOf(false) }

    LaunchedEffect(isInDeviceMode) {
        // Trace: arriving with false does nothing; true sets started; a later false then navigates
        // Home. Without started, the first false would leave at once.
        if (isInDeviceMode) started = true else if (started) navController.navigateToHomeScreen()
    }

    if (isInDeviceMode) {
        DeviceModeScreenContent(
            baseTime = elapsedTime,
            isAudioMuted = isAudioMuted,
            isCameraTrackingModeEnabled = isCameraTrackingModeEnabled,
            maxSystemVolume = maxSystemVolume,
            showVolumeIndicator = showVolumeIndicator,
            volume = systemVolume,
            deviceModeControlsInterface = object : DeviceModeControlsInterface {
                override fun onClickVolumeUp() {
                    // true raises the volume one step and false lowers it, as decided inside
                    // updateVolume.
                    model.updateVolume(true)
                }

                override fun onClickVolumeDown() {
                    model.updateVolume(false)
                }

                override fun onVolumeIndicatorTimeOut() {
                    model.updateShowVolumeIndicator(false)
                }

                override fun onCameraTrackingSwitchChecked(isChecked: Boolean) {
                    model.command(MessageHelper.makeCameraTrackingModeMessage(isChecked))
                }

                override fun onClickAudioControl() {
                    // Mute is toggled from the model's current value, read at click time.
                    model.muteAudio(!model.isAudioMuted.value)
                }

                override fun onClickEndControl() {
                    model.command(MessageHelper.makeEndDeviceModeMessage())
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    } else {
        DeviceModeInterstitialScreenContent(object : DeviceModeInterstitialScreenInterface {
            override fun onClickContinue() {
                // Continue only sends the start command. The controls appear once the model
                // reports that device mode is on.
                model.command(MessageHelper.makeStartDeviceModeMessage())
            }

            override fun onClickCancel() {
                // Cancel goes Home without sending any command.
                navController.navigateToHomeScreen()
            }
        })
    }
}
