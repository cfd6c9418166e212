/*
 * Hub system-info message whose params carry the hub's Android version and maximum system volume.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubSystemInfoMessage(
    @JsonProperty("params") override var params: HubSystemInfoMessageParams
) : HubMessage(MessageCommand.HUB_SYSTEM_INFO)
