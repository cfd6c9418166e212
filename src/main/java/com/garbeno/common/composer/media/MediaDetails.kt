/*
 * Media URI with its MIME type, empty by default, and a video flag.
 */
package com.garbeno.common.composer.media

import android.net.Uri

data class MediaDetails(
    val uri: Uri,
    val mimeType: String = "",
    val isVideo: Boolean
)
