/*
 * Supplies one shared no-op close handler for the camera-control preview.
 */
package com.garbeno.room.controller.core.ui.composables

internal val CameraControlDialogPreviewCloseCameraControl: () -> Unit = {}
