/*
 * Declares the meeting screen's callbacks: control-bar clicks, closing the participant panel and
 * muting one participant by id, the camera tracking switch, dialer key presses as a dtmf string,
 * and picking a States.MeetingLayout.
 */
package com.garbeno.room.controller.core.ui.composables

import com.garbeno.room.controller.core.ui.States

interface MeetingScreenInterface {
    fun onClickVolumeUp()
    fun onClickVolumeDown()
    fun onClickParticipantsControl()
    fun onClickParticipantPanelClose()
    fun onClickParticipantMute(participantId: String, shouldMute: Boolean)
    fun onClickAudioControl()
    fun onClickCameraControl()
    fun onCameraTrackingSwitchChecked(isChecked: Boolean)
    fun onClickLayoutControl()
    fun onClickEndControl()
    fun onClickVideoControl()
    fun onClickDialerControl()
    fun onDialerNumberClicked(dtmf: String)
    fun onSelectMeetingLayout(meetingLayout: States.MeetingLayout)
}
