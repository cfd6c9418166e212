/*
 * Message for HUB_DEVICE_INFO whose params are read from the JSON key "params" into
 * HubDeviceInfoMessageParams.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubDeviceInfoMessage(
    @JsonProperty("params")
    override var params: HubDeviceInfoMessageParams
) : HubMessage(MessageCommand.HUB_DEVICE_INFO)
