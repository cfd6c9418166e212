/*
 * Wraps active-meeting params under the HUB_ACTIVE_MEETING_STATE command and is read from JSON by
 * Jackson, while Parcelize generates Parcelable code for its params constructor property.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
class HubActiveMeetingMessage(
    @JsonProperty("params") override var params: HubActiveMeetingMessageParams
) : HubMessage(MessageCommand.HUB_ACTIVE_MEETING_STATE), Parcelable
