/*
 * Adds nothing to HubMessage except fixing its command to DCP_START_DEVICE_MODE.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerStartDeviceModeMessage : HubMessage(MessageCommand.DCP_START_DEVICE_MODE)
