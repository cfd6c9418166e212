/*
 * Maps the JSON "url" key to imageUrl, which is non-null and ignores any other keys.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HubBackgroundImageUpdateMessageParams(
    @JsonProperty("url") var imageUrl: String
)
