/*
 * Admit-client hub message for Jackson: it passes DCP_ADMIT_CLIENT to the HubMessage constructor
 * and binds the JSON "params" object to the overridden params property, ignoring unknown fields.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerAdmitClientMessage(
    @JsonProperty("params") override var params: ControllerAdmitClientParams
) : HubMessage(MessageCommand.DCP_ADMIT_CLIENT) {
}
