/*
 * Base type for gallery list entries, each supplying an id and a view type constant.
 */
package com.garbeno.common.composer.gallery

sealed class GalleryItem {
    abstract val id: String
    abstract val viewType: Int

    companion object {
        const val TYPE_MEDIA = 1
        const val TYPE_GALLERY_BUTTON = 2
    }
}
