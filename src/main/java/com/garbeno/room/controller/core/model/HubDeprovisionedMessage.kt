/*
 * Message for HUB_DEPROVISIONED that declares no params of its own.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class HubDeprovisionedMessage :
    HubMessage(MessageCommand.HUB_DEPROVISIONED)
