package com.garbeno.common.composer.media

import android.net.Uri

/**
 * This suspends, so it must be called from a coroutine. It returns non-null even for a null
 * contentUri. Unlike toggleGallery, it applies the video size restriction by default.
 */
interface MediaDetailsFactory {

    /**
     * Creates a [MediaDetails] object for the media at [contentUri].
     * @param cacheName is the name of the cache directory to use for the media.
     * @param contentUri is the URI for the media.
     * @param isCaptured represents whether the user has directly captured the media or not.
     * @param isVideo represents whether the media is an Image or Video.
     * @param omitVideoSizeRestriction represents whether or not the video size restriction is skipped.
     */
    suspend fun createMediaDetails(
        cacheName: String,
        contentUri: Uri,
        isCaptured: Boolean,
        isVideo: Boolean,
        omitVideoSizeRestriction: Boolean = false
    ): MediaDetails
}
