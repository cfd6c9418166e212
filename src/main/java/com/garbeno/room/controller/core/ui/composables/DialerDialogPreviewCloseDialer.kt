package com.garbeno.room.controller.core.ui.composables

/**
 * No-op for closing the dialer dialog. One instance is reused across recompositions.
 */
internal val DialerDialogPreviewCloseDialer: () -> Unit = {}
