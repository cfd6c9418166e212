/*
 * Keeps the attachment state of a message composer: the gallery items, the MMS thumbnails already
 * attached, a media action state shown to the user, and two flags asking the UI to open the native
 * gallery or the camera. Media from the camera, the gallery or a keyboard commit goes through
 * prepareMmsAndDisplay. That method builds MediaDetails on the coroutine scope and appends a
 * thumbnail, and the limit of ten attachments is checked before it is called. onSend turns the
 * thumbnails into MMS attachments, enqueues the message and clears everything. cacheName must be
 * set before any media is prepared, because each branch force-unwraps it.
 */
package com.garbeno.common.composer

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.garbeno.common.R
import com.garbeno.common.composer.gallery.GalleryItem
import com.garbeno.common.composer.gallery.MediaGalleryItem
import com.garbeno.common.composer.media.MediaDetails
import com.garbeno.common.composer.media.MediaDetailsFactory
import com.garbeno.common.composer.media.MediaUtil
import com.garbeno.common.composer.media.MimeType
import com.garbeno.common.composer.toolbar.MmsThumbnail
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class MessageComposerImpl(
    private val mediaDetailsFactory: MediaDetailsFactory,
    private val messagingRepo: MessagingRepository,
    internal val contentResolver: ContentResolver,
    internal val resources: Resources,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : MessageComposer {

    /**
     * The SupervisorJob means one failed launch does not cancel the scope, so later launches still
     * run; work defaults to the IO dispatcher.
     */
    override val scope = CoroutineScope(dispatcher + SupervisorJob())

    /* Used to distinguish if we can send MMS or not. */
    override var canMms: Boolean = true

    /**
     * Selection flags in this list are flipped by setMediaItemSelection and cleared by
     * removeAllMmsSelections.
     */
    private val _galleryList = MutableStateFlow<List<GalleryItem>>(emptyList())

    /**
     * Its size is compared with ATTACHED_MMS_LIMIT, and its entries become the MMS attachments in
     * onSend.
     */
    internal val _thumbnailList = MutableStateFlow<List<MmsThumbnail>>(emptyList())
    internal val _mediaActionState = MutableStateFlow<MediaActionState>(MediaActionState.Idle)
    private val _openNativeGallery = MutableStateFlow(false)
    private val _captureImage = MutableStateFlow(false)

    override var omitVideoSizeRestriction = true
    override var cacheName: String? = null

    private var mediaDetails: MediaDetails? = null

    /**
     * Each read of these getters builds a new LiveData over the same flow, so an observer should
     * keep the instance it got.
     */
    override val galleryList: LiveData<List<GalleryItem>>
        get() = _galleryList.asLiveData(scope.coroutineContext)

    override val thumbnailList: LiveData<List<MmsThumbnail>>
        get() = _thumbnailList.asLiveData(scope.coroutineContext)

    override val mediaActionState: LiveData<MediaActionState>
        get() = _mediaActionState.asLiveData(scope.coroutineContext)

    override val openNativeGallery: LiveData<Boolean>
        get() = _openNativeGallery.asLiveData(scope.coroutineContext)

    override val captureImage: LiveData<Boolean>
        get() = _captureImage.asLiveData(scope.coroutineContext)

    /**
     * Turns exceptions thrown inside prepareMmsAndDisplay launches into a Failed state with a
     * matching message. Any other type, such as a NullPointerException from an unset cacheName,
     * falls to the generic try-again text.
     */
    override val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        val messageResId = when (exception) {
            is FileNotFoundException -> R.string.ac_media_file_fetch_error
            is IllegalStateException -> R.string.ac_media_file_too_large
            is IllegalArgumentException -> R.string.ac_unsupported_file_error
            else -> R.string.ac_try_again
        }

        if (messageResId != -1)
            _mediaActionState.value = MediaActionState.Failed(resources.getString(messageResId))
    }

    /**
     * Both strings are read once, when the object is constructed.
     */
    private val mmsLimitTitle = resources.getString(R.string.ac_attachment_limit_reached)
    private val mmsLimitMessage = resources.getString(R.string.ac_attachment_max_number)

    /**
     * True once ATTACHED_MMS_LIMIT (10) or more thumbnails are attached.
     */
    private val reachedMmsLimit
        get() = _thumbnailList.value.size >= ATTACHED_MMS_LIMIT

    /**
     * Used by the two click handlers: at the limit it yields a Failed state with a title,
     * otherwise Idle.
     */
    private val actionState
        get() = if (reachedMmsLimit)
            MediaActionState.Failed(mmsLimitMessage, mmsLimitTitle)
        else MediaActionState.Idle

    override fun setGalleryList(list: List<GalleryItem>) {
        _galleryList.value = list
    }

    /**
     * The capture flag is cleared at once so the camera is not reopened; the rest runs on the
     * scope.
     */
    override fun handleCaptureResult(context: Context, uri: Uri?) {
        _captureImage.value = false
        scope.launch {
            if (uri == null) {
                // With no result URI, the newest file in the contact cache is deleted, chosen by
                // sorting names on the text before the first underscore: for a_1.jpg and b_2.jpg,
                // b_2.jpg is removed.
                val cacheDirectoryPath = MediaUtil.getContactCacheDirectoryPath(context, cacheName!!)
                val list = File(cacheDirectoryPath).list()
                if (!list.isNullOrEmpty()) {
                    val file = list.sortedBy { it.substringBefore('_') }.last()
                    MediaUtil.deleteTempFile(scope, "$cacheDirectoryPath/$file")
                }
            } else {
                // Revoke the read/write permissions granted for the current photo URI
                context.getCurrentPhotoUri()?.let { context.revokeUriPermission(it.toUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION) }
                // Attaches the stored current photo path rather than the URI passed in, and the
                // force-unwrap requires that path to have been saved.
                prepareMmsAndDisplay(MediaSource.CAPTURED, restoreCurrentPhotoPath(context)!!)
            }
        }
    }

    /**
     * A null URI only clears the flag.
     */
    override fun handleGalleryResult(uri: Uri?) {
        _openNativeGallery.value = false
        uri?.let { prepareMmsAndDisplay(MediaSource.GALLERY, it) }
    }

    /**
     * Renaming runs before the empty check, so it also happens when nothing is sent.
     */
    override fun onSend(
        context: Context,
        message: Message,
        onSend: (mms: Boolean) -> Unit
    ) {
        // Each thumbnail's uri is changed in place, so the list itself is unchanged and the state
        // flow emits nothing.
        _thumbnailList.value.forEach {
            val originalUri = it.uri.toString()
            val uri = Uri.parse(MediaUtil.renameMediaFile(originalUri, replacePending = true))
            it.uri = uri
        }
        // Do not send empty MMS and SMS
        if (_thumbnailList.value.isEmpty() && message.text.isBlank()) return

        _thumbnailList.value.forEach { message.mmsAttachments.add(it.toMms()) }
        messagingRepo.enqueueMessageForSending(context, message)

        // Report whether the message carries MMS attachments
        onSend(_thumbnailList.value.isNotEmpty())

        // After the message is enqueued, the thumbnails, gallery selections and cached details are
        // dropped; the stored photo path is cleared asynchronously.
        _thumbnailList.value = emptyList()
        removeAllMmsSelections()

        mediaDetails = null
        scope.launch {
            context.setCurrentPhotoPath(null)
        }
    }

    override fun onRetry(context: Context, message: Message) {
        messagingRepo.enqueueMessageForSending(context, message)
    }

    override fun onMediaItemClick(
        mediaItem: MediaGalleryItem,
        onChooseFromRecent: () -> Unit
    ) {
        // A gallery item matches an attached thumbnail when its URI equals the thumbnail's
        // contentUri, or when its last path segment is found as a media content id in the
        // thumbnail's file URI.
        val existingMmsIndex = _thumbnailList.value.let { mmsList ->
            val uri = mediaItem.uri

            mmsList.indexOfFirst {
                it.contentUri == uri || MediaUtil.isContainingExternalMediaContentId(
                    it.uri.toString(),
                    uri.lastPathSegment.orEmpty()
                )
            }
        }

        // The match is checked first, so tapping an attached item removes it even when the limit
        // is reached.
        if (existingMmsIndex != -1) {
            removeThumbnail(_thumbnailList.value[existingMmsIndex])
        } else if (reachedMmsLimit) {
            _mediaActionState.value = MediaActionState.Failed(mmsLimitMessage, mmsLimitTitle)
        } else if (mediaItem.isTooLarge) {
            val errorText = resources.getString(R.string.ac_media_file_too_large)
            _mediaActionState.value = MediaActionState.Failed(errorText)
        } else {
            // Preparation runs asynchronously, while the selection toggle and the callback happen
            // at once.
            prepareMmsAndDisplay(MediaSource.GALLERY, mediaItem.uri)
            setMediaItemSelection(mediaItem.uri)
            onChooseFromRecent()
        }
    }

    /**
     * At the limit, the Failed state is shown and the flag stays false, so the gallery does not
     * open.
     */
    override fun onNativeGalleryClick() {
        _mediaActionState.value = actionState
        _openNativeGallery.value = !reachedMmsLimit
    }

    override fun onCaptureImageClick() {
        _mediaActionState.value = actionState
        _captureImage.value = !reachedMmsLimit
    }

    /**
     * Deletes the thumbnail's temp file, removes it by equality, and toggles the gallery selection
     * using contentUri when present, otherwise the file URI.
     */
    override fun removeThumbnail(thumbnailItem: MmsThumbnail) {

        val filePath = MediaUtil.removeFileSchemeFromPath(thumbnailItem.uri.toString())
        MediaUtil.deleteTempFile(scope, filePath)

        _thumbnailList.value = _thumbnailList.value.toMutableList().apply { remove(thumbnailItem) }
        val uri = thumbnailItem.contentUri ?: thumbnailItem.uri
        setMediaItemSelection(uri)

        _mediaActionState.value = MediaActionState.Idle
    }

    /**
     * Restores thumbnails from the cache only when none are attached. It keeps non-empty files
     * whose names contain PENDING-MEDIA, sorts them by name and marks names containing VIDEO as
     * video. A missing directory makes list() null, so nothing changes.
     */
    override fun updateThumbnailListWithCachedItems(contactCacheDir: String) {
        if (_thumbnailList.value.isNotEmpty()) {
            return
        }

        scope.launch {
            File(contactCacheDir).list()?.toList()
                ?.filter { it.contains("PENDING-MEDIA") && File("$contactCacheDir/$it").length() > 0L }
                ?.sorted()
                ?.map { filename ->
                    val isVideo = filename.contains("VIDEO")
                    val uri = "$contactCacheDir/$filename".toUri()
                    val mimeType = MimeType.getType(contentResolver, uri, isVideo)
                    MmsThumbnail(contentUri = null, uri = uri, mimeType = mimeType, isVideo = isVideo)
                }
                ?.also {
                    _thumbnailList.value = it
                }
        }
    }

    /**
     * The gallery list and the cached mediaDetails are left as they are.
     */
    override fun reset() {
        _thumbnailList.value = emptyList()
        _mediaActionState.value = MediaActionState.Idle
        _captureImage.value = false
        _openNativeGallery.value = false
    }

    override fun resetMediaActionState() {
        _mediaActionState.value = MediaActionState.Idle
    }

    /**
     * The limit is checked before canMms, so at the limit the limit message wins; MMS_DISABLED is
     * passed as raw text, not a resource.
     */
    override fun onCommitContent(context: Context, contentUri: Uri, mimeType: String) {
        if (reachedMmsLimit) {
            _mediaActionState.value = MediaActionState.Failed(mmsLimitMessage, mmsLimitTitle)
        } else if (!canMms) {
            _mediaActionState.value = MediaActionState.Failed(MMS_DISABLED)
        } else prepareMmsAndDisplay(MediaSource.KEYBOARD, contentUri)
    }

    /**
     * setMmsPreview reads the default details from the field just assigned and passes the details
     * URI as contentUri.
     */
    override fun setMediaDetailsAndPreview(mediaDetails: MediaDetails) {
        this.mediaDetails = mediaDetails
        setMmsPreview(mediaDetails.uri)
    }

    /**
     * Update specifically a MediaGalleryItem. Find which MediaGalleryItem matches with the given Uri and toggle its selection in _galleryList
     *
     * @param uri Uri of the MediaGalleryItem whose isSelected property is toggled
     */
    private fun setMediaItemSelection(uri: Uri) {
        // Toggles rather than sets, so an add followed by a remove of the same URI leaves the item
        // unselected again. A match is an equal URI or the item's last path segment found as a
        // content id in the given URI.
        val currentGalleryList = _galleryList.value
        val updatedGalleryList = currentGalleryList.map { galleryItem ->
            when (galleryItem) {
                is MediaGalleryItem -> {
                    if (galleryItem.uri != uri) {
                        if (MediaUtil.isContainingExternalMediaContentId(uri.toString(), galleryItem.uri.lastPathSegment.orEmpty())) galleryItem.copy(isSelected = !galleryItem.isSelected) else galleryItem
                    } else galleryItem.copy(isSelected = !galleryItem.isSelected)
                }
                else -> galleryItem
            }
        }

        _galleryList.value = updatedGalleryList
    }

    private fun removeAllMmsSelections() {
        val currentGalleryList = _galleryList.value
        val updatedGalleryList = currentGalleryList.map { galleryItem ->
            when (galleryItem) {
                is MediaGalleryItem -> {
                    galleryItem.copy(isSelected = false)
                }
                else -> galleryItem
            }
        }

        _galleryList.value = updatedGalleryList
    }

    internal fun prepareMmsAndDisplay(type: MediaSource, uri: Uri) = scope.launch(exceptionHandler) {
        _mediaActionState.value = MediaActionState.Idle
        val details = when (type) {
            // Content committed from the keyboard
            MediaSource.KEYBOARD -> mediaDetailsFactory.createMediaDetails(cacheName!!, uri, false, false, omitVideoSizeRestriction)

            // Recent media or native gallery
            MediaSource.GALLERY -> mediaDetailsFactory.createMediaDetails(
                cacheName!!,
                uri,
                false,
                uri.toString().contains(VIDEO, true),
                omitVideoSizeRestriction
            )

            // Camera result
            MediaSource.CAPTURED -> mediaDetailsFactory.createMediaDetails(cacheName!!, uri, true, false, omitVideoSizeRestriction)
        }
        mediaDetails = details
        // A thumbnail is added only when the details carry a URI, and the source URI is kept as
        // its contentUri.
        if (details.uri != null) setMmsPreview(uri, details)
    }

    private suspend fun restoreCurrentPhotoPath(context: Context): Uri? {
        return context.getCurrentPhotoPath()?.toUri()
    }

    /**
     * Does nothing when there are no details or no details URI, and skips a URI already attached;
     * update makes the append atomic on the flow.
     */
    private fun setMmsPreview(contentUri: Uri? = null, details: MediaDetails? = mediaDetails) {
        val uri = details?.uri ?: return
        val isVideoType = details?.isVideo ?: false

        if (_thumbnailList.value.firstOrNull { it.uri == uri } == null) {
            val mimeType = details?.mimeType.orEmpty()
            _thumbnailList.update { it.toMutableList().apply {
                add(MmsThumbnail(contentUri = contentUri, uri = uri, mimeType = mimeType, isVideo = isVideoType))
            } }
        }
    }

    companion object {
        /**
         * Used by reachedMmsLimit, so the eleventh attachment is refused.
         */
        private const val ATTACHED_MMS_LIMIT = 10
        const val MMS_DISABLED = "mms disabled"
        private const val VIDEO = "video"
    }

    /**
     * Chooses the flags passed to createMediaDetails in prepareMmsAndDisplay.
     */
    enum class MediaSource {
        KEYBOARD, GALLERY, CAPTURED
    }
}
