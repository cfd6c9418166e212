package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The params hold the full event list, sent under HUB_CALENDAR_UPDATE.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class HubCalendarUpdateMessage(
    @JsonProperty("params")
    override var params: List<HubCalendarEvent>
) : HubMessage(MessageCommand.HUB_CALENDAR_UPDATE)
