package com.garbeno.room.controller.core.model

// Message model for the controller decreasing the system audio volume
class ControllerDecreaseSystemVolumeMessage : HubMessage(MessageCommand.CONTROLLER_DECREASE_SYSTEM_VOLUME)
