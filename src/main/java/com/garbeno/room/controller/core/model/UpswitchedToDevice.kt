/*
 * Maps a JSON object's id and status strings, skipping any other fields without error.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UpswitchedToDevice(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("status")
    val status: String
)
