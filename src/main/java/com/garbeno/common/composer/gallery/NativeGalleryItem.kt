/*
 * Label-only gallery entry; its id is built from the text, and its view type is 2.
 */
package com.garbeno.common.composer.gallery

data class NativeGalleryItem(val text: String) : GalleryItem() {
    override val id = "NativeGalleryItem$text"
    override val viewType: Int = 2
}
