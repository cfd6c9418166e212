/*
 * Message bound to HUB_CAMERA_TRACKING_MODE_UPDATE whose params say whether camera tracking is
 * enabled.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class HubCameraTrackingModeMessage(
    @JsonProperty("params")
    override var params: HubCameraTrackingModeMessageParams
) : HubMessage(MessageCommand.HUB_CAMERA_TRACKING_MODE_UPDATE)
