/*
 * Serializable volume message whose command defaults to SET_VOLUME, wrapping a ByodSetVolumeParams
 * payload.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ByodSetVolume(
    val command: MessageCommand = MessageCommand.SET_VOLUME,
    val params: ByodSetVolumeParams,
)
