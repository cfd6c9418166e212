/*
 * Carries the single TV layout string used by meeting layout update messages.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Jackson and kotlinx.serialization both name the field tv_layout, so either library reads the
 * same JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ControllerMeetingLayoutMessageParams(
    @SerialName("tv_layout") @JsonProperty("tv_layout") var tvLayout: String
)
