/*
 * Declares device-mode control callbacks whose default bodies do nothing, so implementers override
 * only the events they handle.
 */
package com.garbeno.room.controller.core.ui.composables

interface DeviceModeControlsInterface {
    fun onClickVolumeUp() {}

    fun onClickVolumeDown() {}

    fun onVolumeIndicatorTimeOut() {}

    fun onCameraTrackingSwitchChecked(isChecked: Boolean) {}

    fun onClickAudioControl() {}

    fun onClickEndControl() {}
}
