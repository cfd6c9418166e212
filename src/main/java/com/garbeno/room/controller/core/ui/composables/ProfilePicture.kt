/*
 * Models which kind of profile picture to show: an image URL with initials, initials alone, an
 * icon resource, or a default.
 */
package com.garbeno.room.controller.core.ui.composables

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Subclasses pass no arguments, so every variant starts at 48.dp, alpha 1 and saturation 1; data
 * class equality ignores these three properties.
 */
sealed class ProfilePicture(
    val size: Dp = 48.dp,
    var alpha: Float = 1f,
    var saturation: Float = 1f
) {
    data class Image(val url: String, val initials: String) : ProfilePicture()
    data class Initials(val initials: String) : ProfilePicture()
    data class Icon(val iconResId: Int) : ProfilePicture()
    /**
     * Single shared instance, so changing its alpha or saturation changes it for every use.
     */
    object Default : ProfilePicture()
}
