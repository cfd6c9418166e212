/*
 * Wraps background image parameters in a HubMessage tagged with the HUB_BACKGROUND_IMAGE command
 * for JSON mapping.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubBackgroundImageUpdateMessage(
    @JsonProperty("params") override var params: HubBackgroundImageUpdateMessageParams
) : HubMessage(MessageCommand.HUB_BACKGROUND_IMAGE)
