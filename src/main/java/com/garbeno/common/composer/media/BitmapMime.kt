package com.garbeno.common.composer.media

import android.graphics.Bitmap

/**
 * Wrapper class to carry image bitmap and mime type around
 */
data class BitmapMime(
    val bitmap: Bitmap? = null,
    val mimeType: String? = null,
    val filename: String? = null,
)
