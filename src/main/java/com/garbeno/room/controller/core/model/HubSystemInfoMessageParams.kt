/*
 * System-info parameters mapped from JSON keys android_version and max_system_volume, with Kotlin
 * defaults for construction without arguments.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubSystemInfoMessageParams(
    @JsonProperty("android_version")  val androidVersion: Int = 27,
    @JsonProperty("max_system_volume") val maxSystemVolume: Int = 100
)
