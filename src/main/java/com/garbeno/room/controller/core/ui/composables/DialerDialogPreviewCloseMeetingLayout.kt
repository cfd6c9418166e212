package com.garbeno.room.controller.core.ui.composables

/**
 * No-op for closing the meeting-layout dialog. It is declared once at top level.
 */
internal val DialerDialogPreviewCloseMeetingLayout: () -> Unit = {}
