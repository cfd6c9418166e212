/*
 * Camera tracking hub message for Jackson: it passes DCP_SET_CAMERA_TRACKING_MODE to HubMessage
 * and binds JSON "params" to the tracking parameters, ignoring unknown fields.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerCameraTrackingModeMessage(
    @JsonProperty("params") override var params: ControllerCameraTrackingModeMessageParams
) : HubMessage(MessageCommand.DCP_SET_CAMERA_TRACKING_MODE){
}
