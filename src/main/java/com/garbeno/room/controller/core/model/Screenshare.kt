/*
 * Describes a screen share, read from snake_case JSON by Jackson and able to travel in an Android
 * Parcel.
 */
package com.garbeno.room.controller.core.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates parceling from the constructor properties.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
data class Screenshare(
    @JsonProperty("is_local_screenshare")
    var isLocalScreenshare: Boolean = false,
    @JsonProperty("presenter_display_name")
    var presenterDisplayName: String?
) : Parcelable
