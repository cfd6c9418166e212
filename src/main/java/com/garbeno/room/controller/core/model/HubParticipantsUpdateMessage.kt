/*
 * Wraps a participants update payload in a hub message with the HUB_PARTICIPANTS_UPDATE command,
 * and adds an id check for participants.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The superclass call fixes the command; JSON supplies only params.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HubParticipantsUpdateMessage(
    @JsonProperty("params")
    override var params: HubParticipantsUpdateMessageParams,
) : HubMessage(
    MessageCommand.HUB_PARTICIPANTS_UPDATE
)

/**
 * Returns true only when the given id exactly equals this participant's id.
 */
fun HubParticipant.isMe(participantId: String) = participantId == this.id
