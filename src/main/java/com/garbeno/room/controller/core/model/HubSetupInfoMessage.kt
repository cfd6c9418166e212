/*
 * Typed hub message for the setup-info command, with no parameters of its own.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class HubSetupInfoMessage :
    HubMessage(MessageCommand.HUB_SETUP_INFO)
