package com.garbeno.room.controller.core.ui.composables

/**
 * No-op for end-only. It is declared once at top level.
 */
internal val MeetingScreenContentPreview5Action4: () -> Unit = {}
