/*
 * Provides fixed inputs for drawing the meeting screen without live participants or a controller.
 * A name becomes initials from the first letter of each space-separated word, so "Ada Lovelace"
 * gives "AL"; extra spaces add nothing. None of these functions keeps state, so they can be called
 * in any order.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.ui.States
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Sample data for the meeting screen previews.
 */
fun getProfilePicturePreview(participantName: String): ProfilePicture =
    ProfilePicture.Initials(participantName.split(" ").joinToString("") { it.take(1) })

/**
 * Builds the list from index 0. A count of 3 gives ids participant-0 to participant-2, names
 * Participant 1 to 3 and initials P1 to P3. A count of 0 gives an empty list, and a negative count
 * throws.
 */
fun getParticipantsPreview(participantsCount: Int): ImmutableList<HubParticipant> =
    List(participantsCount) { index ->
        HubParticipant(
            id = "participant-$index",
            displayName = "Participant ${index + 1}",
            initials = "P${index + 1}",
            imageUrl = null,
            confRoomDeviceId = null,
            upswitchedToDevice = null,
            isSilentMode = false,
            isSipRoomSession = false,
            moderatedRole = null,
            phoneNumber = null,
            upswitchedParticipants = null,
            isLocalParticipant = false,
        )
    }.toImmutableList()

/**
 * Each call yields a new object whose callbacks ignore their arguments and change nothing.
 */
fun getFakeMeetingScreenInterface(): MeetingScreenInterface = object : MeetingScreenInterface {
    override fun onClickVolumeUp() {}
    override fun onClickVolumeDown() {}
    override fun onClickParticipantsControl() {}
    override fun onClickParticipantPanelClose() {}
    override fun onClickParticipantMute(participantId: String, shouldMute: Boolean) {}
    override fun onClickAudioControl() {}
    override fun onClickCameraControl() {}
    override fun onCameraTrackingSwitchChecked(isChecked: Boolean) {}
    override fun onClickLayoutControl() {}
    override fun onClickEndControl() {}
    override fun onClickVideoControl() {}
    override fun onClickDialerControl() {}
    override fun onDialerNumberClicked(dtmf: String) {}
    override fun onSelectMeetingLayout(meetingLayout: States.MeetingLayout) {}
}

/** The area that the meeting controls get beside the participant panel on a 1280dp-wide screen. */
fun Modifier.estimateAreaSuitableForControls(): Modifier = size(width = 512.dp, height = 240.dp)
