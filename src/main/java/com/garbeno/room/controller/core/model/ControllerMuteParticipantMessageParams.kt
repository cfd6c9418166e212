/*
 * Carries a participant id and a muted flag, and can be mapped by both Jackson and kotlinx
 * serialization.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.serialization.Serializable

/**
 * Jackson skips unknown JSON fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ControllerMuteParticipantMessageParams(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("muted") var muted: Boolean
)
