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
 * The meeting screen with the layout dialog open. Profiles are the default pictures and initials "".
 */
@Preview
@Composable
private fun MeetingScreenContentLayoutDialogPreview() {
    // baseTime is milliseconds since boot, so it differs on each render. For example, 90,000
    // ms becomes 1m 30s. The count of 888 is set apart from the empty participant list.
    MeetingScreenContent(
        applyHeaderVariant = false,
        baseTime = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS),
        dialoutCallState = States.DialoutCallStates.IDLE,
        dialoutCallStateTitle = stringResource(R.string.calling),
        getProfilePicture = { getProfilePictureDefault(it) },
        getShortNamesString = { "" },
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
        showCameraControlLayoutDialog = false,
        showDialerDialog = false,
        showMeetingLayoutsDialog = true,
        showElapsedTimer = true,
        showVolumeIndicator = true,
        volume = 10,
        meetingScreenInterface = LayoutDialogPreviewInterface(),
        onClickCloseCameraControlLayoutDialog = LayoutDialogPreviewCloseCameraControl,
        onClickCloseDialerDialog = LayoutDialogPreviewCloseDialer,
        onClickCloseMeetingLayoutDialog = LayoutDialogPreviewCloseMeetingLayout,
        onVolumeIndicatorTimeOut = LayoutDialogPreviewVolumeIndicatorTimeOut
    )
}
