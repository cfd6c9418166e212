/*
 * Wraps the mute-participant parameters in a hub message whose command is fixed at construction,
 * and Jackson ignores unknown JSON fields.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerMuteParticipantMessage(
    @JsonProperty("params") override var params: ControllerMuteParticipantMessageParams,
) : HubMessage(MessageCommand.CONTROLLER_MUTE_PARTICIPANT)
