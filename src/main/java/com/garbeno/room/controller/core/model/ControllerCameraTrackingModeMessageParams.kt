/*
 * Parameters for the camera tracking message, holding one required "enabled" flag that Jackson
 * reads; other fields are ignored.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ControllerCameraTrackingModeMessageParams(
    @JsonProperty("enabled") var enabled: Boolean
)
