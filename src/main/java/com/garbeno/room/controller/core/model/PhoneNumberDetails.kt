/*
 * Holds phone number fields that Jackson maps from snake_case JSON keys; both non-null strings
 * default to empty.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneNumberDetails(
    @JsonProperty("phone_number")
    val phoneNumber: String = "",
    @JsonProperty("display_phone_number")
    val displayPhoneNumber: String = "",
    @JsonProperty("region")
    val region: String?,
    @JsonProperty("intl_formatted_phone_number")
    val intlFormattedPhoneNumber: String?,
)
