/*
 * Fixes the command as DCP_MUTE_VIDEO and overrides the base params with
 * ControllerMuteMessageParams.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Jackson reads the params from the JSON params field and ignores unknown fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerVideoMuteMessage(
    @JsonProperty("params") override var params: ControllerMuteMessageParams
) : HubMessage(MessageCommand.DCP_MUTE_VIDEO)
