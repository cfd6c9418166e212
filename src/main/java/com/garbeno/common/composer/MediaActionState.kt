package com.garbeno.common.composer

/**
 * Failed is a data class, so an identical error and title compare equal.
 */
sealed class MediaActionState {
    // The default idle state
    object Idle : MediaActionState()

    // Error state and its optional title
    data class Failed(val error: String, val title: String? = null) : MediaActionState()
}
