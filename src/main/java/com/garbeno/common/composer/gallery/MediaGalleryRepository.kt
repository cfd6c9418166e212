/*
 * Contract for loading gallery media items from external storage, run as a suspending call.
 */
package com.garbeno.common.composer.gallery

interface MediaGalleryRepository {
    suspend fun getMediaFromExternalStorage(
        cacheName: String,
        omitVideoSizeRestriction: Boolean
    ): List<MediaGalleryItem>
}
