/*
 * Waiting-room update message whose params is the JSON array of waiting clients, held as a mutable
 * list.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubWaitingRoomUpdate(
    @JsonProperty("params") override var params: MutableList<HubWaitingClient>
)  : HubMessage(MessageCommand.HUB_WAITING_ROOM_UPDATE)
