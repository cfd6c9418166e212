/*
 * Holds one attachment's uri and optional mimeType. mmsType maps a mimeType beginning with image/
 * or video/ to TYPE_IMAGE or TYPE_VIDEO, and any other value, including null, to an empty string.
 */
package com.garbeno.common.composer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mms(
        val uri  : String = "",
        val mimeType: String ?=  null
) {
    val mmsType : String
        get() {
            return if(mimeType?.startsWith("image/") == true ) TYPE_IMAGE
            else if (mimeType?.startsWith("video/") == true) TYPE_VIDEO
            else ""
        }

    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
    }
}
