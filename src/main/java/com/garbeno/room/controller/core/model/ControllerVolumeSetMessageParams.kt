/*
 * Holds two volume settings, both nullable and defaulting to null, so either one may be missing
 * from the JSON.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ControllerVolumeSetMessageParams(
    @JsonProperty("volume") var volume: Int? = null,
    @JsonProperty("change_volume") var changeVolume: Int? = null
)
