/*
 * Parameters of ControllerDialoutMessage: the phone number to dial and a call id, mapped from
 * snake_case keys.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored when parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ControllerDialoutMessageParams(
    @JsonProperty("phone_number")
    var phoneNumber: String,
    @JsonProperty("call_id")
    var callId: String,
)
