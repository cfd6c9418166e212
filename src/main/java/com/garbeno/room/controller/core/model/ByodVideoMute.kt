package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

/**
 * Controller message that mutes video, carrying its [ControllerMuteMessageParams].
 */
@Serializable
data class ByodVideoMute(
    val command: MessageCommand = MessageCommand.MUTE_VIDEO,
    val params: ControllerMuteMessageParams
)
