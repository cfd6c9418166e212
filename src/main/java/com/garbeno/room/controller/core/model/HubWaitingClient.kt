/*
 * One entry of the waiting-room list, mapped from JSON client_id and client_name.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonProperty

data class HubWaitingClient(
    @JsonProperty("client_id") var clientId: String,
    @JsonProperty("client_name")  var clientName: String
)
