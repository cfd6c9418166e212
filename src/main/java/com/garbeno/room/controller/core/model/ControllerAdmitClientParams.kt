/*
 * Parameters for admitting one client, read by Jackson from "client_id"; any other JSON fields are
 * ignored.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ControllerAdmitClientParams(
    @JsonProperty("client_id") var clientId: String
)
