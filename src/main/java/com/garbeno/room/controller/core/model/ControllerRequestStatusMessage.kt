/*
 * Adds no fields to HubMessage and only fixes its command as DCP_REQUEST_STATUS.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class ControllerRequestStatusMessage : HubMessage(MessageCommand.DCP_REQUEST_STATUS)
