/*
 * Decodes only the data key, which must hold a JSON string.
 */
package com.garbeno.drc.model

import kotlinx.serialization.Serializable

@Serializable
data class PusherMessage(
    val data: String,
)
