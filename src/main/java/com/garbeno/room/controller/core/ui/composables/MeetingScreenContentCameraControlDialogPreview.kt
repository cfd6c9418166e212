package com.garbeno.room.controller.core.ui.composables

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.ui.R
import com.garbeno.room.controller.core.ui.States
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.collections.immutable.toImmutableList

/**
 * The meeting screen with the camera-control dialog open.
 */
@Preview
@Composable
private fun MeetingScreenContentCameraControlDialogPreview() {
    // Profiles come from getProfilePictureDefault and initials are always "". baseTime is
    // milliseconds since boot, so it changes between renders; for example, 90,000 ms becomes 1m
    // 30s. The 888 participants stand beside an empty list.
    MeetingScreenContent(
        applyHeaderVariant = false,
        baseTime = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS),
        dialoutCallState = States.DialoutCallStates.IDLE,
        dialoutCallStateTitle = stringResource(R.string.calling),
        getProfilePicture = CameraControlDialogPreviewProfilePicture,
        getShortNamesString = CameraControlDialogPreviewShortNames,
        isAdditionalLayoutsAvailable = true,
        isAudioMuted = true,
        isCameraTrackingModeEnabled = true,
        isDialout = false,
        isLocalScreenshare = false,
        isParticipantPanelVisible = false,
        isRemoteMuteAllowed = true,
        isSidePanelVisible = false,
        isVideoMuted = false,
        maxSystemVolume = 20,
        meetingStartTime = stringResource(R.string.meeting_start_time, "12:01 PM"),
        meetingTitle = "Sync up",
        participants = emptyList<HubParticipant>().toImmutableList(),
        participantsCount = 888,
        selectedMeetingLayout = States.MeetingLayout.DYNAMIC,
        showCameraControlLayoutDialog = true,
        showDialerDialog = false,
        showMeetingLayoutsDialog = false,
        showElapsedTimer = true,
        showVolumeIndicator = true,
        volume = 10,
        meetingScreenInterface = CameraControlDialogPreviewInterface(),
        onClickCloseCameraControlLayoutDialog = CameraControlDialogPreviewCloseCameraControl,
        onClickCloseDialerDialog = CameraControlDialogPreviewCloseDialer,
        onClickCloseMeetingLayoutDialog = CameraControlDialogPreviewCloseMeetingLayout,
        onVolumeIndicatorTimeOut = CameraControlDialogPreviewVolumeIndicatorTimeOut
    )
}
