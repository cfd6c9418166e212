package com.garbeno.room.controller.core.ui.composables

/**
 * No-op for the volume indicator's time-out. It is declared once at top level.
 */
internal val CameraControlDialogPreviewVolumeIndicatorTimeOut: () -> Unit = {}
