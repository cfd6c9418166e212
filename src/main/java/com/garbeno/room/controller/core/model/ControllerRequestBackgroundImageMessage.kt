/*
 * A hub message that adds no fields and only fixes its command to
 * CONTROLLER_REQUEST_BACKGROUND_IMAGE.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerRequestBackgroundImageMessage : HubMessage(MessageCommand.CONTROLLER_REQUEST_BACKGROUND_IMAGE)
