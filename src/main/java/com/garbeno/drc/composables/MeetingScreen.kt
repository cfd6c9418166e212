/*
 * Connects the meeting state held by MainViewModel to MeetingScreenContent and sends the screen's
 * actions back to it. Each StateFlow is collected with lifecycle awareness, so the screen only
 * receives updates while the lifecycle is at least STARTED. Taps flow back through an anonymous
 * MeetingScreenInterface plus four close lambdas. Each dialog is driven by a boolean flow that the
 * view model owns: interface callbacks set it true, and the close lambdas set it false. Camera
 * tracking and DTMF keys change no flag here; they are sent as MessageHelper messages through
 * model.command.
 */
package com.garbeno.drc.composables

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.room.controller.core.message.MessageHelper
import com.garbeno.room.controller.core.ui.States
import com.garbeno.room.controller.core.ui.composables.MeetingScreenContent
import com.garbeno.room.controller.core.ui.composables.MeetingScreenInterface
import kotlinx.collections.immutable.toImmutableList

@Composable
fun MeetingScreenRoute(
  model: MainViewModel = hiltViewModel()
) {
  // Back presses are swallowed while in a meeting
  BackHandler(enabled = true) { }
  // Each delegated value is a snapshot taken for this composition, and a new emission from its
  // flow triggers recomposition with the new value.
  val applyHeaderVariant by model.applyHeaderVariant.collectAsStateWithLifecycle()
  val elapsedTime by model.elapsedTime.collectAsStateWithLifecycle()
  val dialoutCallState by model.dialoutCallState.collectAsStateWithLifecycle()
  val dialoutCallStateTitle by model.dialoutCallStateTitle.collectAsStateWithLifecycle()
  val isAdditionalLayoutsAvailable by model.isAdditionalLayoutsAvailable.collectAsStateWithLifecycle()
  val isAudioMuted by model.isAudioMuted.collectAsStateWithLifecycle()
  val isCameraTrackingModeEnabled by model.isCameraTrackingModeEnabled.collectAsStateWithLifecycle()
  val isDialout by model.isDialout.collectAsStateWithLifecycle()
  val isLocalScreenshare by model.isLocalScreenshare.collectAsStateWithLifecycle()
  val isParticipantPanelVisible by model.isParticipantPanelVisible.collectAsStateWithLifecycle()
  val isRemoteMuteAllowed by model.isRemoteMuteAllowed.collectAsStateWithLifecycle()
  // This second collection of the participant-panel flow feeds isSidePanelVisible, so the side
  // panel and the participant panel always share the same visibility.
  val isParticipantPanelVisible1 by model.isParticipantPanelVisible.collectAsStateWithLifecycle()
  val isVideoMuted by model.isVideoMuted.collectAsStateWithLifecycle()
  val maxSystemVolume by model.maxSystemVolume.collectAsStateWithLifecycle()
  val meetingStartTime by model.meetingStartTime.collectAsStateWithLifecycle()
  val meetingTitle by model.meetingTitle.collectAsStateWithLifecycle()
  val nestedParticipants by model.nestedParticipants.collectAsStateWithLifecycle()
  val participantsCount by model.participantsCount.collectAsStateWithLifecycle()
  val selectedMeetingLayout by model.selectedMeetingLayout.collectAsStateWithLifecycle()
  val isElapsedTimerRunning by model.isElapsedTimerRunning.collectAsStateWithLifecycle()
  val showVolumeIndicator by model.showVolumeIndicator.collectAsStateWithLifecycle()
  val systemVolume by model.systemVolume.collectAsStateWithLifecycle()
  val showMeetingLayoutsDialog by model.showMeetingLayoutsDialog.collectAsStateWithLifecycle()
  val showCameraControlLayoutDialog by model.showCameraControlLayoutDialog.collectAsStateWithLifecycle()
  val showDialerDialog by model.showDialerDialog.collectAsStateWithLifecycle()

  // Values are passed as plain data and callbacks, so MeetingScreenContent never sees the view
  // model itself.
  MeetingScreenContent(
    applyHeaderVariant = applyHeaderVariant,
    baseTime = elapsedTime,
    dialoutCallState = dialoutCallState,
    dialoutCallStateTitle = dialoutCallStateTitle,
    getProfilePicture = model::profilePicture,
    getShortNamesString = model::getShortNamesString,
    isAdditionalLayoutsAvailable = isAdditionalLayoutsAvailable,
    isAudioMuted = isAudioMuted,
    isCameraTrackingModeEnabled = isCameraTrackingModeEnabled,
    isDialout = isDialout,
    isLocalScreenshare = isLocalScreenshare,
    isParticipantPanelVisible = isParticipantPanelVisible,
    isRemoteMuteAllowed = isRemoteMuteAllowed,
    isSidePanelVisible = isParticipantPanelVisible1,
    isVideoMuted = isVideoMuted,
    maxSystemVolume = maxSystemVolume,
    meetingStartTime = meetingStartTime,
    meetingTitle = meetingTitle,
    participants = nestedParticipants.toImmutableList(),
    participantsCount = participantsCount,
    selectedMeetingLayout = selectedMeetingLayout,
    showCameraControlLayoutDialog = showCameraControlLayoutDialog,
    showDialerDialog = showDialerDialog,
    showMeetingLayoutsDialog = showMeetingLayoutsDialog,
    showElapsedTimer = isElapsedTimerRunning,
    showVolumeIndicator = showVolumeIndicator,
    volume = systemVolume,
    meetingScreenInterface = object : MeetingScreenInterface {
      override fun onClickAudioControl() {
        // The current value is read from the flow at click time, not from the composed snapshot,
        // so the toggle acts on the latest state. For example, if the flow holds true,
        // muteAudio(false) is requested.
        model.muteAudio(!model.isAudioMuted.value)
      }

      override fun onClickVideoControl() {
        model.muteVideo(!model.isVideoMuted.value)
      }

      override fun onClickLayoutControl() {
        model.updateShowMeetingLayoutsDialog(true)
      }

      override fun onClickEndControl() {
        model.endMeeting()
      }

      // The remote-mute permission comes from the content callback, not from the collected
      // isRemoteMuteAllowed value.
      override fun onClickParticipantMute(participantId: String, isRemoteMuteAllowed: Boolean) {
        model.muteParticipant(participantId, isRemoteMuteAllowed)
      }

      override fun onClickParticipantPanelClose() {
        model.updateParticipantPanelVisibility(false)
      }

      override fun onClickParticipantsControl() {
        // This is a toggle: if the panel flow holds false, this requests true, and the side panel
        // follows because it reads the same flow.
        model.updateParticipantPanelVisibility(!model.isParticipantPanelVisible.value)
      }

      override fun onSelectMeetingLayout(meetingLayout: States.MeetingLayout) {
        model.onSelectMeetingLayout(meetingLayout)
      }

      override fun onClickVolumeUp() {
        // true raises the volume and false (below) lowers it. The indicator and level come back
        // through showVolumeIndicator and systemVolume.
        model.updateVolume(true)
      }

      override fun onClickVolumeDown() {
        model.updateVolume(false)
      }

      override fun onCameraTrackingSwitchChecked(checked: Boolean) {
        // Only a message is sent here, and no local flag is set, so the switch shows whatever
        // isCameraTrackingModeEnabled emits next.
        model.command(MessageHelper.makeCameraTrackingModeMessage(checked))
      }

      override fun onClickCameraControl() {
        model.updateShowCameraControlLayoutDialog(true)
      }

      override fun onClickDialerControl() {
        model.updateShowDialerDialog(true)
      }

      override fun onDialerNumberClicked(dtmf: String) {
        // Each dialer key press sends its own DTMF message built from the tapped string.
        model.command(MessageHelper.makeDTMFMessage(dtmf))
      }
    },
    onClickCloseCameraControlLayoutDialog = {
      model.updateShowCameraControlLayoutDialog(false)
    },
    onClickCloseDialerDialog = {
      model.updateShowDialerDialog(false)
    },
    onClickCloseMeetingLayoutDialog = {
      model.updateShowMeetingLayoutsDialog(false)
    },
    onVolumeIndicatorTimeOut = {
      model.updateShowVolumeIndicator(false)
    },
    isPoly = model.isPoly
  )
}
