/*
 * Audio-mute hub message for Jackson: it passes DCP_MUTE_AUDIO to HubMessage and binds JSON
 * "params" to ControllerMuteMessageParams, skipping unknown fields.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerAudioMuteMessage(
    @JsonProperty("params") override var params: ControllerMuteMessageParams
) : HubMessage(MessageCommand.DCP_MUTE_AUDIO){
}
