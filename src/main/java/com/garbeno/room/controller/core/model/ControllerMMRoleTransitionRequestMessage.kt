/*
 * Wraps the role-transition parameters in a hub message. Its command is fixed by the superclass
 * constructor, and Jackson skips unrecognized JSON fields.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerMMRoleTransitionRequestMessage(
    @JsonProperty("params") override var params: ControllerMMRoleTransitionRequestMessageParams
) : HubMessage(MessageCommand.DCP_MODERATED_MEETING_ROLE_TRANSITION_REQUEST)
