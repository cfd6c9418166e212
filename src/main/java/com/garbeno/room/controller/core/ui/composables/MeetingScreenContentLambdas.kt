package com.garbeno.room.controller.core.ui.composables

import android.os.SystemClock
import androidx.compose.runtime.Composable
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
     * Sample in the CALLING state; every parameter not passed keeps the default from
     * MeetingScreenContent. The duration is time since device boot (SystemClock.elapsedRealtime),
     * not time in a call, so a device up for 2 hours shows about 2:00:00. It is read again on
     * every recomposition.
     */
    val lambda1: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
        val callState = States.DialoutCallStates.CALLING
        val titleText = stringResource(R.string.calling)

        MeetingScreenContent(
            callDuration = duration,
            callState = callState,
            labelText = titleText,
            getProfilePicture = { getProfilePictureDefault(it) },
            getUserName = { "" },
            meetingScreenInterface = object : MeetingScreenInterface {
                // Every callback is empty, so taps on any control in this sample change nothing.
                // What is shown comes only from the arguments above.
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
            }
        )
    }

    /**
     * Same label text as lambda1 but with callState IDLE, and the participants control is enabled.
     */
    val lambda2: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
        val callState = States.DialoutCallStates.IDLE
        val titleText = stringResource(R.string.calling)

        MeetingScreenContent(
            callDuration = duration,
            callState = callState,
            labelText = titleText,
            getProfilePicture = { getProfilePictureDefault(it) },
            getUserName = { "" },
            meetingScreenInterface = object : MeetingScreenInterface {
                // Empty callbacks, as in lambda1.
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
            },
            isParticipantsControlEnabled = true
        )
    }

    /**
     * lambda3 and lambda4 pass most flags by name. lambda4 differs in marquee off, end call
     * disabled, capacity 10 against 991, and the subject.
     */
    @Suppress("NonConstantResourceId")
    val lambda3: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)

        MeetingScreenContent(
            isLabelMarqueeAnimationEnabled = true,
            callDuration = duration,
            callState = States.DialoutCallStates.IDLE,
            labelText = stringResource(R.string.calling),
            participants = PreviewData.participants.toImmutableList(),
            contentType = 0,
            getProfilePicture = { getProfilePictureDefault(it) },
            getUserName = { "" },
            isParticipantsControlEnabled = true,
            isAudioControlEnabled = true,
            isCameraControlEnabled = false,
            isDialerControlEnabled = true,
            isEndCallControlEnabled = true,
            isAudioControlVisible = true,
            isCameraControlVisible = true,
            isDialerControlVisible = true,
            isLayoutControlVisible = true,
            meetingCapacity = 991,
            meetingStartTime = "12:01 PM",
            meetingSubject = "Meeting subject",
            meetingLayout = States.MeetingLayout.DYNAMIC,
            meetingLayoutText = stringResource(R.string.layout),
            meetingScreenInterface = object : MeetingScreenInterface {
                // Empty callbacks; tapping the enabled controls has no effect here.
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
            }
        )
    }

    /**
     * Counterpart of lambda3 with the label marquee off and the end call control disabled.
     */
    @Suppress("NonConstantResourceId")
    val lambda4: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)

        MeetingScreenContent(
            isLabelMarqueeAnimationEnabled = false,
            callDuration = duration,
            callState = States.DialoutCallStates.IDLE,
            labelText = stringResource(R.string.calling),
            participants = PreviewData.participants.toImmutableList(),
            contentType = 0,
            getProfilePicture = { getProfilePictureDefault(it) },
            getUserName = { "" },
            isParticipantsControlEnabled = true,
            isAudioControlEnabled = true,
            isCameraControlEnabled = false,
            isDialerControlEnabled = true,
            isEndCallControlEnabled = false,
            isAudioControlVisible = true,
            isCameraControlVisible = true,
            isDialerControlVisible = true,
            isLayoutControlVisible = true,
            meetingCapacity = 10,
            meetingStartTime = "12:01 PM",
            meetingSubject = "Sync up",
            meetingLayout = States.MeetingLayout.DYNAMIC,
            meetingLayoutText = stringResource(R.string.layout),
            meetingScreenInterface = object : MeetingScreenInterface {
                // Empty callbacks, as in lambda3.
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
            }
        )
    }

    /**
     * toMutableList returns a new list, so the removals below never alter
     * PreviewData.participants.
     */
    val lambda5: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
        val callState = States.DialoutCallStates.IDLE
        val titleText = stringResource(R.string.calling)

        val participantList = PreviewData.participants.toMutableList().apply {
            // Index 1 goes before index 0 so the second removal still hits an original element:
            // together they drop the first two, and a list of 5 leaves its last 3.
            // PreviewData.participants needs at least 2 entries, or removeAt throws
            // IndexOutOfBoundsException.
            removeAt(1)
            removeAt(0)
        }

        MeetingScreenContent(
            isLabelMarqueeAnimationEnabled = true,
            callDuration = duration,
            callState = callState,
            labelText = titleText,
            participants = participantList.toImmutableList(),
            getProfilePicture = { getProfilePictureDefault(it) },
            getUserName = { "" },
            meetingStartTime = "4:20 PM",
            meetingSubject = "Weekly Meeting",
            isParticipantsControlEnabled = true,
            meetingScreenInterface = object : MeetingScreenInterface {
                // Empty callbacks, as in lambda1.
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
            }
        )
    }

    /**
     * Same setup as lambda5, but with a different pair of participants removed and the marquee
     * off.
     */
    val lambda6: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
        val callState = States.DialoutCallStates.IDLE
        val titleText = stringResource(R.string.calling)

        val participantList = PreviewData.participants.toMutableList().apply {
            // Removing the higher index first keeps index 0 pointing at the original first entry.
            // Originals 0 and 2 go and original 1 stays, so a list of 4 leaves originals 1 and 3.
            // Needs at least 3 entries.
            removeAt(2)
            removeAt(0)
        }

        MeetingScreenContent(
            isLabelMarqueeAnimationEnabled = false,
            callDuration = duration,
            callState = callState,
            labelText = titleText,
            participants = participantList.toImmutableList(),
            getProfilePicture = { getProfilePictureDefault(it) },
            getUserName = { "" },
            meetingStartTime = "4:20 PM",
            meetingSubject = "Meeting subject",
            isParticipantsControlEnabled = true,
            meetingScreenInterface = object : MeetingScreenInterface {
                // Empty callbacks, as in lambda1.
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
            }
        )
    }

    /**
     * Same participants as lambda5 but with the participants control disabled, to show that
     * control's disabled look.
     */
    val lambda7: @Composable () -> Unit = {
        val duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
        val callState = States.DialoutCallStates.IDLE
        val titleText = stringResource(R.string.calling)

        val participantList = PreviewData.participants.toMutableList().apply {
            // Removes the first two participants, as in lambda5; needs at least 2 entries.
            removeAt(1)
            removeAt(0)
        }

        MeetingScreenContent(
            isLabelMarqueeAnimationEnabled = true,
            callDuration = duration,
            callState = callState,
            labelText = titleText,
            participants = participantList.toImmutableList(),
            getProfilePicture = { getProfilePictureDefault(it) },
            getUserName = { "" },
            meetingStartTime = "4:20 PM",
            meetingSubject = "Meeting subject",
            isParticipantsControlEnabled = false,
            meetingScreenInterface = object : MeetingScreenInterface {
                // Empty callbacks, as in lambda1.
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
            }
        )
    }

    /**
     * Every argument is positional, so each value binds by its place in MeetingScreenContent's
     * parameter list. Several runs are bare Booleans and Ints, so adding or reordering parameters
     * there can silently move a value to another parameter with no compile error. The start time
     * passes through the meeting_start_time string resource, unlike the raw "12:01 PM" in lambda3
     * and lambda4.
     */
    val lambda8: @Composable () -> Unit = {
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
                // Empty callbacks; the four lambdas after this object are empty too, and the last
                // argument is null.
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
            },
            {},
            {},
            {},
            {},
            null
        )
    }

    /**
     * Identical to lambda8 except the run of nine Booleans. Positions 2, 6, 8 and 9 are flipped:
     * false, true, true, true here against true, false, false, false there.
     */
    val lambda9: @Composable () -> Unit = {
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
                // Empty callbacks, as in lambda8.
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
            },
            {},
            {},
            {},
            {},
            null
        )
    }
}
