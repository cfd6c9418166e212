/*
 * One device image or video row; its id comes from the uri, so equal uris diff as one item.
 */
package com.garbeno.common.composer.gallery

import android.net.Uri

data class MediaGalleryItem(
    val uri: Uri,
    val isVideo: Boolean,
    val isTooLarge: Boolean,
    val isSelected: Boolean = false
) : GalleryItem() {
    override val id = "MediaGalleryItem$uri"
    override val viewType = TYPE_MEDIA
}
