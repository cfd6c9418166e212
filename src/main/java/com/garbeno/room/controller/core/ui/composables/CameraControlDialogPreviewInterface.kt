package com.garbeno.room.controller.core.ui.composables

import com.garbeno.room.controller.core.ui.States

/**
 * Handler for the camera-control-dialog preview. Every callback is empty, so
 * MeetingScreenContent can render without a live controller and taps change nothing.
 */
internal class CameraControlDialogPreviewInterface : MeetingScreenInterface {

    override fun onClickCameraControl() {
    }

    override fun onClickVideoControl() {
    }

    override fun onClickAudioControl() {
    }

    override fun onClickVolumeUp() {
    }

    override fun onClickVolumeDown() {
    }

    override fun onClickEndControl() {
    }

    override fun onClickParticipantsControl() {
    }

    override fun onClickDialerControl() {
    }

    override fun onClickParticipantPanelClose() {
    }

    /**
     * Dialed dtmf digits are discarded even with the dialer shown.
     */
    override fun onDialerNumberClicked(dtmf: String) {
    }

    override fun onClickLayoutControl() {
    }

    override fun onSelectMeetingLayout(meetingLayout: States.MeetingLayout) {
    }

    override fun onClickParticipantMute(participantId: String, mute: Boolean) {
    }

    override fun onCameraTrackingSwitchChecked(isChecked: Boolean) {
    }
}
