/*
 * Holds a meeting URI and PIN for kotlinx.serialization; a missing "meeting_uri" decodes to an
 * empty string and a missing "pin" to null.
 */
package com.garbeno.room.controller.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConferenceData(
    @SerialName("meeting_uri") val meetingUri: String = "",
    val pin: String? = null
)
