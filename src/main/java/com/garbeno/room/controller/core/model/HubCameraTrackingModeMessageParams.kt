/*
 * Params of the tracking-mode message, holding one flag read from the JSON key "enabled".
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubCameraTrackingModeMessageParams(
    @JsonProperty("enabled")
    var enabled: Boolean = false
)
