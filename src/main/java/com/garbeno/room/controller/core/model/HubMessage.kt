package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class HubMessage(
    @JsonProperty("command") val command: MessageCommand
) {

    /**
     * Every message reports apiVersion 1.0, and no subclass changes it.
     */
    @JsonProperty("apiVersion") val apiVersion: String = "1.0"

    /**
     * This stays null here; the subclasses override it with their own typed params.
     */
    @JsonProperty("params") open val params: Any? = null
}
