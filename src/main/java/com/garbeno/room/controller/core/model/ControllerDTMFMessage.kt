/*
 * DTMF hub message for Jackson: it passes DCP_SEND_DTMF to HubMessage and binds JSON "params" to
 * ControllerDTMFMessageParams, ignoring unknown fields.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerDTMFMessage(
    @JsonProperty("params") override var params: ControllerDTMFMessageParams
) : HubMessage(MessageCommand.DCP_SEND_DTMF){
}
