/*
 * Holds one picker entry's emoji, names and keywords, with Moshi adapter generation requested.
 */
package com.garbeno.common.reactionpicker.domain.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReactionPickerItem(
    val category: String,
    val formattedEmoji: String,
    val keywords: List<String>,
    val name: String,
    val shortname: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    @Keep
    var skinTones: List<ReactionPickerItem>? = null
}
