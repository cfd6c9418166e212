/*
 * Carries the tone string that Jackson reads from JSON key "dtmf".
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ControllerDTMFMessageParams(
    @JsonProperty("dtmf")
    var dtmf: String,
)
