/*
 * Holds one attached media item and converts it to an Mms built from its uri string and mime type.
 */
package com.garbeno.common.composer.toolbar

import android.net.Uri
import com.garbeno.common.composer.Mms

data class MmsThumbnail(
    val contentUri: Uri?,
    var uri: Uri,
    val mimeType: String,
    val isVideo: Boolean
) {
    /**
     * Derived from uri alone, so reassigning the mutable uri changes the id.
     */
    val id: String
        get() = "MmsThumbnail" + uri

    fun toMms(): Mms {
        return Mms(
            uri.toString(),
            mimeType
        )
    }
}
