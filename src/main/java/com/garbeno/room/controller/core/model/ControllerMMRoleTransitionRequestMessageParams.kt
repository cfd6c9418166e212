/*
 * Holds the requested user role and a decision as plain strings mapped to snake_case JSON keys,
 * and Jackson ignores extra keys.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ControllerMMRoleTransitionRequestMessageParams(
    @JsonProperty("user_role_requested") var userRoleRequested: String,
    @JsonProperty("decision") var decision: String
)
