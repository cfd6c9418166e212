/*
 * Serializable volume payload whose mutable, nullable volume becomes null when absent from decoded
 * input.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.Serializable

@Serializable
data class ByodSetVolumeParams(var volume: Double? = null)
