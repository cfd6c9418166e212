/*
 * Maps every list of names to an empty string for the preview.
 */
package com.garbeno.room.controller.core.ui.composables

internal val CameraControlDialogPreviewShortNames: (List<String>) -> String = { "" }
