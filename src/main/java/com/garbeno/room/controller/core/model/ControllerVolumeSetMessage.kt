/*
 * Pairs the DCP_SET_VOLUME command with volume params read from the JSON params field, which
 * override the base params.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerVolumeSetMessage(
    @JsonProperty("params") override var params: ControllerVolumeSetMessageParams
) : HubMessage(MessageCommand.DCP_SET_VOLUME)
