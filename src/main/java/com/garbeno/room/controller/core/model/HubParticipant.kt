/*
 * Models one meeting participant read from hub JSON, ignoring unknown keys. The last group of
 * properties is worked out at construction from the mapped fields above them.
 */
package com.garbeno.room.controller.core.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Kotlin evaluates default values in parameter order, so showMute can use isUpswitched and
 * isListener, which are computed before it. For example, moderatedRole "listener" makes isListener
 * true and showMute false. A default applies only when that argument is omitted. isPhone is false
 * when phoneNumber or its number is null or blank. isMeetingAdmin is true for an organizer or a
 * cohost.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HubParticipant(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("is_organizer")
    val isOrganizer: Boolean = false,
    @JsonProperty("is_cohost")
    val isCohost: Boolean = false,
    @JsonProperty("display_name")
    val displayName: String,
    @JsonProperty("initials")
    var initials: String?,
    @JsonProperty("image_url")
    val imageUrl: String?,
    @JsonProperty("organization")
    val organization: String = "",
    @JsonProperty("is_muted")
    val isMuted: Boolean = false,
    @JsonProperty("conf_room_device_id")
    val confRoomDeviceId: String?,
    @JsonProperty("upswitched_to_device")
    val upswitchedToDevice: UpswitchedToDevice?,
    @JsonProperty("is_silent_mode")
    var isSilentMode: Boolean,
    @JsonProperty("is_sip_room_session")
    var isSipRoomSession: Boolean,
    @JsonProperty("moderated_role")
    var moderatedRole: String?,
    @JsonProperty("phone_number")
    val phoneNumber: PhoneNumberDetails?,
    val isConfRoomDevice: Boolean = !confRoomDeviceId.isNullOrEmpty(),
    var isUpswitched: Boolean = (upswitchedToDevice != null),
    var isListener: Boolean = (moderatedRole == "listener"),
    var showMute: Boolean = !isSilentMode && !isSipRoomSession && !isUpswitched && !isListener,
    var isPhone: Boolean = phoneNumber?.phoneNumber?.isNotBlank() ?: false,
    var upswitchedParticipants: UpswitchedParticipants?,
    var isMeetingAdmin: Boolean = isOrganizer || isCohost,
    var isLocalParticipant: Boolean
)
