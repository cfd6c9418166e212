/*
 * Holds the calendar and dial-out feature flags bound from JSON, ignoring unknown keys;
 * isDialoutEnabled defaults to false.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubEnabledFeatures(
    @JsonProperty("calendar_enabled") var isCalendarEnabled: Boolean,
    @JsonProperty("dialout_enabled") val isDialoutEnabled: Boolean = false
)
