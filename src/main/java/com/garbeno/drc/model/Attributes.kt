/*
 * Serializable holder for a single value, the app version, under key app_version.
 */
package com.garbeno.drc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Attributes (
    @SerialName("app_version")
    val appVersion: String
)
