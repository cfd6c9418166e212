package com.garbeno.room.controller.core.ui.composables

import com.garbeno.room.controller.core.model.HubParticipant

/**
 * Stored once as a value so preview 6 reuses one function instance.
 */
internal val MeetingScreenContentPreview6Profile: (HubParticipant) -> ProfilePicture =
    { participant -> getProfilePictureDefault(participant) }
