/*
 * Holds the participant list carried by a participants update message.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * participants may be null, so readers must handle a missing list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HubParticipantsUpdateMessageParams(
    @JsonProperty("participants")
    val participants: List<HubParticipant>?
)
