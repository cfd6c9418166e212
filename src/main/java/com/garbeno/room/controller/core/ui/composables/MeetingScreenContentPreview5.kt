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
 * Pre-call variant with the participants section shown and the dialer and encryption info hidden.
 * Profiles resolve to null and initials to "".
 */
@Preview
@Composable
private fun MeetingScreenContentPreview5() {
    // callDuration is milliseconds since boot, so it differs on each render. For example, 90,000
    // ms becomes 1m 30s. The count of 888 is set apart from the empty participant list.
    MeetingScreenContent(
        isInCall = false,
        callDuration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS),
        dialoutCallState = States.DialoutCallStates.IDLE,
        callingNumber = stringResource(R.string.calling),
        getProfile = { null },
        getInitialNames = { "" },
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
        showEncryptionInfo = false,
        showParticipantsSection = true,
        isOpenMeetingScreenCallingState = true,
        isInPreCall = true,
        pinToken = 10,
        callback = MeetingScreenContentPreview5Interface(),
        onClickLeaveMeetingMore = MeetingScreenContentPreview5Action1,
        onClickLeaveMeetingOnly = MeetingScreenContentPreview5Action2,
        onClickEndForAll = MeetingScreenContentPreview5Action3,
        onClickEndOnly = MeetingScreenContentPreview5Action4
    )
}
