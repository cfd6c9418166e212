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
 * Pre-call variant with encryption info shown and both the participants section and the dialer
 * hidden.
 */
@Preview
@Composable
private fun MeetingScreenContentPreview6() {
    // Profiles come from getProfilePictureDefault and initials are always "". callDuration is
    // milliseconds since boot, so it changes between renders; for example, 90,000 ms becomes 1m
    // 30s. The 888 available participants stand beside an empty list.
    MeetingScreenContent(
        isInCall = false,
        callDuration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS),
        dialoutCallState = States.DialoutCallStates.IDLE,
        callingNumber = stringResource(R.string.calling),
        getProfile = MeetingScreenContentPreview6Profile,
        getInitialNames = MeetingScreenContentPreview6Names,
        isCameraOn = true,
        isMicOn = true,
        isSpeakerOn = true,
        isSpeakerUp = false,
        isSpeakerDown = false,
        showPinToken = false,
        showUnlockLockdown = true,
        showCameraTrackingToggle = false,
        cameraTrackingEnabled = false,
        volume = 20,
        callTitle = stringResource(R.string.meeting_start_time, "12:01 PM"),
        callTitleLabel = "Sync up",
        participants = emptyList<HubParticipant>().toImmutableList(),
        availableParticipantsCount = 888,
        meetingLayout = States.MeetingLayout.DYNAMIC,
        showDialer = false,
        showEncryptionInfo = true,
        showParticipantsSection = false,
        isOpenMeetingScreenCallingState = true,
        isInPreCall = true,
        pinToken = 10,
        callback = MeetingScreenContentPreview6Interface(),
        onClickLeaveMeetingMore = MeetingScreenContentPreview6Action1,
        onClickLeaveMeetingOnly = MeetingScreenContentPreview6Action2,
        onClickEndForAll = MeetingScreenContentPreview6Action3,
        onClickEndOnly = MeetingScreenContentPreview6Action4
    )
}
