/*
 * Declares the contract for a composer that gathers media for a message. It exposes observable
 * thumbnail, gallery and action-state data, and takes UI events such as gallery or camera clicks,
 * their results, sending and retrying. Through the callback it extends, it also receives image
 * input from an edit text. Implementations get a coroutine scope and an exception handler for
 * their work.
 */
package com.garbeno.common.composer

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData

import com.garbeno.common.composer.gallery.GalleryItem
import com.garbeno.common.composer.gallery.MediaGalleryItem
import com.garbeno.common.composer.media.MediaDetails
import com.garbeno.common.composer.toolbar.ImageEditText
import com.garbeno.common.composer.toolbar.MmsThumbnail

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

interface MessageComposer : ImageEditText.InputImageCallback {
    val scope: CoroutineScope
    val exceptionHandler: CoroutineExceptionHandler

    var canMms: Boolean

    var omitVideoSizeRestriction: Boolean

    var cacheName: String?

    val thumbnailList: LiveData<List<MmsThumbnail>>

    /**
     * Emits either Idle or Failed, which carries an error text and an optional title.
     */
    val mediaActionState: LiveData<MediaActionState>

    val openNativeGallery: LiveData<Boolean>

    val captureImage: LiveData<Boolean>

    val galleryList: LiveData<List<GalleryItem>>

    fun removeThumbnail(thumbnailItem: MmsThumbnail)

    fun onNativeGalleryClick()

    fun onCaptureImageClick()

    fun handleCaptureResult(
        context: Context,
        uri: Uri?,
    )

    fun handleGalleryResult(uri: Uri?)

    fun updateThumbnailListWithCachedItems(contactCacheDir: String)

    fun resetMediaActionState()

    fun onRetry(
        context: Context,
        message: Message,
    )

    /**
     * The outcome comes back through the onSend callback, which takes a Boolean.
     */
    fun onSend(
        context: Context,
        message: Message,
        onSend: (Boolean) -> Unit,
    )

    fun setGalleryList(list: List<GalleryItem>)

    fun reset()

    fun onMediaItemClick(
        mediaItem: MediaGalleryItem,
        onChooseFromRecent: () -> Unit,
    )

    fun setMediaDetailsAndPreview(mediaDetails: MediaDetails)
}
