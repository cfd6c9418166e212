/*
 * Holds one command string that both kotlinx.serialization and Jackson can map.
 */
package com.garbeno.drc.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.serialization.Serializable

/**
 * Jackson ignores unknown JSON fields here instead of failing.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class CommandRequestParams(
    @JsonProperty("command")
    val command: String
)
