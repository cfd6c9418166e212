package com.garbeno.room.controller.core.ui.composables

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.ui.R
import com.garbeno.room.controller.core.ui.States
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.collections.immutable.toImmutableList

/** Composable content lambdas that render [MeetingScreenContent] with sample data. */
object MeetingScreenContentLambdas {

    /**
     * Every argument is positional, so each value binds by its place in MeetingScreenContent's
     * parameter list. Several runs are bare Booleans and Ints, so adding or reordering parameters
     * there can silently move a value to another parameter with no compile error. The start time
     * passes through the meeting_start_time string resource.
     */
    val audioMutedMeeting: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
        val callState = States.DialoutCallStates.IDLE
        val titleText = stringResource(R.string.calling)

        MeetingScreenContent(
            false,
            duration,
            callState,
            titleText,
            { getProfilePictureDefault(it) },
            { "" },
            true, true, true, false, false, false, true, false, false,
            20,
            stringResource(R.string.meeting_start_time, "12:01 PM"),
            "Sync up",
            emptyList<HubParticipant>().toImmutableList(),
            888,
            States.MeetingLayout.DYNAMIC,
            false, false, false, true, true,
            10,
            object : MeetingScreenInterface {
                // Empty callbacks; the four lambdas after this object are empty too.
                override fun onClickDialerControl() {}
                override fun onClickVolumeUp() {}
                override fun onClickVolumeDown() {}
                override fun onDialerNumberClicked(dtmf: String) {}
                override fun onClickEndControl() {}
                override fun onClickAudioControl() {}
                override fun onClickVideoControl() {}
                override fun onClickParticipantsControl() {}
                override fun onClickLayoutControl() {}
                override fun onSelectMeetingLayout(meetingLayout: States.MeetingLayout) {}
                override fun onClickParticipantMute(participantId: String, isMuted: Boolean) {}
                override fun onClickParticipantPanelClose() {}
                override fun onCameraTrackingSwitchChecked(isChecked: Boolean) {}
                override fun onClickCameraControl() {}
            },
            {},
            {},
            {},
            {},
            Modifier
        )
    }

    /**
     * Identical to audioMutedMeeting except the run of nine Booleans. Positions 2, 6, 8 and 9 are
     * flipped: false, true, true, true here against true, false, false, false there.
     */
    val meetingWithParticipantPanel: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
        val callState = States.DialoutCallStates.IDLE
        val titleText = stringResource(R.string.calling)

        MeetingScreenContent(
            false,
            duration,
            callState,
            titleText,
            { getProfilePictureDefault(it) },
            { "" },
            true, false, true, false, false, true, true, true, true,
            20,
            stringResource(R.string.meeting_start_time, "12:01 PM"),
            "Sync up",
            emptyList<HubParticipant>().toImmutableList(),
            888,
            States.MeetingLayout.DYNAMIC,
            false, false, false, true, true,
            10,
            object : MeetingScreenInterface {
                // Empty callbacks, as in audioMutedMeeting.
                override fun onClickDialerControl() {}
                override fun onClickVolumeUp() {}
                override fun onClickVolumeDown() {}
                override fun onDialerNumberClicked(dtmf: String) {}
                override fun onClickEndControl() {}
                override fun onClickAudioControl() {}
                override fun onClickVideoControl() {}
                override fun onClickParticipantsControl() {}
                override fun onClickLayoutControl() {}
                override fun onSelectMeetingLayout(meetingLayout: States.MeetingLayout) {}
                override fun onClickParticipantMute(participantId: String, isMuted: Boolean) {}
                override fun onClickParticipantPanelClose() {}
                override fun onCameraTrackingSwitchChecked(isChecked: Boolean) {}
                override fun onClickCameraControl() {}
            },
            {},
            {},
            {},
            {},
            Modifier
        )
    }
}
