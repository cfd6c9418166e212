/*
 * Carries device info params bound from JSON by Jackson, mapping snake_case keys to properties and
 * skipping unknown keys; enabledFeatures may be null.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubDeviceInfoMessageParams(
    @JsonProperty("display_name") var displayName: String,
    @JsonProperty("display_url") var displayUrl: String,
    @JsonProperty("dialout_did_country_code") val dialoutDidCountryCode: String = "",
    @JsonProperty("enabled_features") var enabledFeatures: HubEnabledFeatures?
)
