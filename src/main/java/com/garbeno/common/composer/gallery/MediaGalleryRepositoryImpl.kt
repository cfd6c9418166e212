/*
 * Queries MediaStore for the most recently modified images, plus videos when includeVideos is set,
 * on the given dispatcher, and maps each row to a MediaGalleryItem. The selection, sort order and
 * limit are built once, then passed as a query Bundle when Utils.hasR() holds, or as plain
 * selection and sort strings otherwise. Before rows are mapped, file names in the cache directory
 * named by cacheName are read, and getMediaItems marks an item selected when one of those names
 * holds its content ID. Whether an item is too large is decided by MediaSizeLimitUseCase.
 */
package com.garbeno.common.composer.gallery

import android.content.ContentResolver
import android.content.Context
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore

import com.garbeno.common.Utils
import com.garbeno.common.composer.media.MediaSizeLimitUseCase
import com.garbeno.common.composer.media.MediaUtil

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaGalleryRepositoryImpl(
    private val context: Context,
    private val mediaSizeLimitUc: MediaSizeLimitUseCase,
    private val includeVideos: Boolean = true,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MediaGalleryRepository {
    override suspend fun getMediaFromExternalStorage(
        cacheName: String,
        omitVideoSizeRestriction: Boolean
    ): List<MediaGalleryItem> {
        return withContext(dispatcher) {
            val contentResolver = context.contentResolver
            // The Files table on the external volume holds images and videos together, so one
            // query returns both kinds, filtered by MEDIA_TYPE.
            val contentUri = MediaStore.Files.getContentUri(EXTERNAL)

            val projection = arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.SIZE
            )

            // Each ? is filled in order from selectionArgs below, so both if branches must stay in
            // step: two OR'd media types with videos, one without.
            val selection = if (includeVideos) {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? OR " +
                        "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?"
            } else {
                "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?"
            }

            val selectionArgs = if (includeVideos) {
                arrayOf(
                    MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                    MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
                )
            } else {
                arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString())
            }

            // When Utils.hasR() is false the limit rides on the sort string, giving "date_modified
            // DESC LIMIT 48"; otherwise the string ends in a space and the limit goes in
            // QUERY_ARG_LIMIT.
            val sortOrder = "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC " +
                    if (Utils.hasR()) "" else "LIMIT $MEDIA_ITEMS_LIMIT"

            if (Utils.hasR()) {
                // On Android 11 and above, selection, sort order and limit are passed as query arguments
                val queryArgs = Bundle().apply {
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
                    putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
                    putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
                    putInt(ContentResolver.QUERY_ARG_LIMIT, MEDIA_ITEMS_LIMIT)
                }

                // A null cursor falls through to the empty list below; use closes the cursor after
                // mapping, also when mapping throws.
                contentResolver.query(contentUri, projection, queryArgs, null)
                    ?.use { cursor ->
                        return@withContext getMediaItems(
                            omitVideoSizeRestriction, contentUri,
                            cursor, getCachedMediaItems(cacheName)
                        )
                    }
            } else {
                contentResolver.query(
                    contentUri, projection, selection, selectionArgs, sortOrder
                )?.use { cursor ->
                    return@withContext getMediaItems(
                        omitVideoSizeRestriction, contentUri,
                        cursor, getCachedMediaItems(cacheName)
                    )
                }
            }

            // Reached only when the query returned a null cursor.
            return@withContext emptyList()
        }
    }

    /**
     * An empty cacheName, a path that is not a readable directory (list returns null), or a
     * SecurityException all give an empty list, so no item is marked selected.
     */
    private fun getCachedMediaItems(cacheName: String): List<String> {
        if (cacheName.isEmpty()) return emptyList()
        val cachePath = MediaUtil.getContactCacheDirectoryPath(context, cacheName)
        return try {
            val outgoingPath = File(cachePath)
            outgoingPath.list()?.let { list ->
                mutableListOf<String>().apply {
                    list.forEach {
                        // Only non-empty files whose names contain PENDING-MEDIA count; a
                        // zero-length file never marks an item selected.
                        if (it.contains("PENDING-MEDIA") &&
                                File("$cachePath/$it").length() > 0) {
                            add(it)
                        }
                    }
                }
            } ?: emptyList()
        } catch (e: SecurityException) {
            emptyList()
        }
    }

    // An item is selected when a non-empty pending cached file refers to its media content ID
    private fun getMediaItems(
        omitVideoSizeRestriction: Boolean,
        uri: Uri,
        cursor: Cursor,
        cachedItems: List<String>,
    ): MutableList<MediaGalleryItem> {
        val items = mutableListOf<MediaGalleryItem>()
        val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID)
        val mediaTypeColumn =
            cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE)
        val sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE)
        // Rows arrive newest first per sortOrder, and the output list keeps that order.
        while (cursor.moveToNext()) {
            val id = cursor.getLong(idColumn)
            val mediaType = cursor.getInt(mediaTypeColumn)
            val size = cursor.getLong(sizeColumn)
            // Appending the row _ID to the Files URI gives the item's content URI, which
            // MediaGalleryItem also uses for its diff id.
            val contentUri = ContentUris.withAppendedId(uri, id)
            val isVideo = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
            // omitVideoSizeRestriction is passed through unchanged for the use case to apply.
            val isTooLarge = mediaSizeLimitUc.isOverSizeLimit(
                size, isVideo, omitVideoSizeRestriction
            )
            // Each row scans the whole cache list, matching on the ID as text, e.g. row 1234 is
            // looked for as "1234" in each cached file name.
            val isSelected = cachedItems.firstOrNull { cachedItem ->
                MediaUtil.isContainingExternalMediaContentId(
                    cachedItem, id.toString()
                )
            } != null
            items.add(MediaGalleryItem(contentUri, isVideo, isTooLarge, isSelected))
        }

        return items
    }

    private companion object {
        /**
         * Volume name passed to MediaStore.Files.getContentUri.
         */
        private const val EXTERNAL = "external"

        // Maximum number of media items fetched from the MediaStore
        private const val MEDIA_ITEMS_LIMIT = 48
    }
}
