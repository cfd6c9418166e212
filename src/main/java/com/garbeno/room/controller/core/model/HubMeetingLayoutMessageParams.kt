/*
 * Holds the meeting layout params from JSON: the TV layout string and a flag read from the
 * is_spotlight_available key.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubMeetingLayoutMessageParams(
    @JsonProperty("tv_layout") var tvLayout: String,
    @JsonProperty("is_spotlight_available") var isAdditionalLayoutsAvailable: Boolean
)
