/*
 * Holds one mute flag. Jackson reads the key muted, and kotlinx.serialization uses the property
 * name, which is identical.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ControllerMuteMessageParams(
    @JsonProperty("muted") var muted: Boolean
)
