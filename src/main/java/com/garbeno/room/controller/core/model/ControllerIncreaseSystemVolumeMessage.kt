package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

// Message model for the controller increasing the system audio volume
@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerIncreaseSystemVolumeMessage : HubMessage(MessageCommand.CONTROLLER_INCREASE_SYSTEM_VOLUME)
