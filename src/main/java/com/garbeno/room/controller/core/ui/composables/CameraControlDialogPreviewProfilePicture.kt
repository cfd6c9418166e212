package com.garbeno.room.controller.core.ui.composables

import com.garbeno.room.controller.core.model.HubParticipant

/**
 * Stored once as a value so the camera-control-dialog preview reuses one function instance.
 */
internal val CameraControlDialogPreviewProfilePicture: (HubParticipant) -> ProfilePicture =
    { participant -> getProfilePictureDefault(participant) }
