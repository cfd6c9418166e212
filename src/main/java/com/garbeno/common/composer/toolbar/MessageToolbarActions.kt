/*
 * Toolbar actions; MessageToolbar binds toggleGallery, captureImage and send to buttons.
 */
package com.garbeno.common.composer.toolbar

import android.net.Uri

interface MessageToolbarActions {
    fun launchNativeGallery()
    fun viewThumbnail(thumbnailUri: Uri)
    fun send(text: String)
    fun toggleGallery()
    fun captureImage()
}
