/*
 * Defines a hub message with no params that carries the HUB_REBOOT_CONTROLLER command.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Unknown JSON keys are ignored when reading it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HubRebootControllerMessage : HubMessage(
    MessageCommand.HUB_REBOOT_CONTROLLER
)
