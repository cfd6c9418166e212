/*
 * Carries a message's text, image URL, parameters and MMS attachments, serialized through a
 * generated Moshi adapter.
 */
package com.garbeno.common.composer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Message(
    val imageUrl: String = "",
    val mmsAttachments: MutableList<Mms> = mutableListOf(),
    val mmsParams: MutableMap<Any, Any> = mutableMapOf(),
    val params: MutableMap<String, String> = mutableMapOf(),
    val text: String = "",
) {
    /**
     * Null when no attachment is present.
     */
    fun getMms() = mmsAttachments.firstOrNull()
}
