package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

// Message model for terminating the device mode.
@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerEndDeviceModeMessage : HubMessage(MessageCommand.DCP_END_DEVICE_MODE)
