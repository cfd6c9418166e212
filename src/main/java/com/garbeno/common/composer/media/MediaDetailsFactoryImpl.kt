/*
 * Builds a MediaDetails for a media Uri. The injected retriever supplies the name, size and id,
 * and the size-limit use case rejects files that are too large. The content is then classified by
 * its MIME type. Captured media keep the original Uri after a readability load, while other media
 * are turned into a media file by MediaUtil under the given cache name.
 */
package com.garbeno.common.composer.media

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException

class MediaDetailsFactoryImpl(
    private val context: Context,
    private val fileInfoRetriever: MediaFileInfoRetriever,
    private val mediaSizeLimitUc: MediaSizeLimitUseCase,
) : MediaDetailsFactory {

    companion object {
        @Deprecated("Hardcoded type MIME type")
        private const val TYPE_IMAGE = "image"

        @Deprecated("Hardcoded type MIME type")
        private const val TYPE_VIDEO = "video"
    }

    private val contentResolver: ContentResolver = context.contentResolver

    /**
     * The size check runs before any MIME lookup. It throws IllegalStateException for oversize
     * files, IllegalArgumentException when the MIME type is neither image nor video, and
     * FileNotFoundException when no media file can be created.
     */
    override suspend fun createMediaDetails(
        cacheName: String,
        contentUri: Uri,
        isCaptured: Boolean,
        isVideo: Boolean,
        omitVideoSizeRestriction: Boolean
    ): MediaDetails {

        val fileInfo = fileInfoRetriever.retrieve(contentUri, isVideo)
        verifyFileSize(fileInfo.size, isVideo, omitVideoSizeRestriction)

        val mimeType = MimeType.getType(contentResolver, contentUri, isVideo)
        // A plain substring test, so "image/png" matches, and any type string containing "image"
        // anywhere would also match.
        val isImage = mimeType.contains(TYPE_IMAGE, ignoreCase = true)
        // This shadows the isVideo parameter, so from here on the flag comes from the resolved
        // MIME type. For example, "video/mp4" yields true.
        val isVideo = mimeType.contains(TYPE_VIDEO, ignoreCase = true)

        if (!isImage && !isVideo) {
            throw IllegalArgumentException("Unknown MimeType")
        } else if (isCaptured) {
            // Load the image from the URI to make sure it can be read.
            MediaUtil.getImageFromUri(context, contentUri, true, 30)

            return MediaDetails(contentUri, mimeType, isVideo)

        } else {
            // A null result from MediaUtil is turned into FileNotFoundException by the elvis
            // operator below.
            val media = MediaUtil.createMediaFileFromUri(context,
                cacheName,
                contentUri,
                fileInfo.name,
                fileInfo.id,
                isVideo,
            )
            ?: throw FileNotFoundException()

            return MediaDetails(media, mimeType, isVideo)
        }
    }

    /**
     * The limit rule itself lives in mediaSizeLimitUc; the omit flag is passed through unchanged.
     */
    private fun verifyFileSize(size: Long, isVideo: Boolean, omitVideoSizeRestriction: Boolean) {
        if (mediaSizeLimitUc.isOverSizeLimit(size, isVideo, omitVideoSizeRestriction)) {
            throw IllegalStateException("Media file too large: $size")
        }
    }
}
