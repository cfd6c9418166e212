/*
 * Wraps the TV layout parameters in a hub message whose command is always the meeting layout
 * update.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerMeetingLayoutUpdateMessage(
    @JsonProperty("params") override var params: ControllerMeetingLayoutMessageParams
) : HubMessage(MessageCommand.DCP_MEETING_LAYOUT_UPDATE)
