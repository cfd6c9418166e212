/*
 * Resolves a MIME type for a URI, taking the content resolver's answer when it has one and
 * otherwise building one from the path's extension under a video or image prefix.
 */
package com.garbeno.common.composer.media

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap

object MimeType {
    fun getType(contentResolver: ContentResolver, uri: Uri, isVideo: Boolean): String {
        var mimeType = contentResolver.getType(uri)
        if (mimeType == null) {
            // For example, a path ending in clip.mp4 with isVideo true yields video/mp4.
            mimeType =
                if (isVideo) {
                    "video/" + MimeTypeMap.getFileExtensionFromUrl(uri.path)
                } else {
                    "image/" + MimeTypeMap.getFileExtensionFromUrl(uri.path)
                }
        }
        return mimeType
    }
}
