/*
 * Reads the display name, byte size and optional row id of a content Uri by querying the
 * ContentResolver on the injected dispatcher, which defaults to IO. The MIME type is resolved
 * before the query and attached to the result, so even a failed query yields a FileInfo carrying a
 * type.
 */
package com.garbeno.common.composer.media

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaFileInfoRetrieverImpl(
    private val contentResolver: ContentResolver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : MediaFileInfoRetriever {

    override suspend fun retrieve(uri: Uri, isVideo: Boolean): FileInfo = withContext(dispatcher) {
        val projection = arrayOf(
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE,
            MediaStore.Images.ImageColumns._ID,
        )

        val mimeType = MimeType.getType(contentResolver, uri, isVideo)
        // A null cursor, or one with no rows, falls back to a FileInfo with a null name and id and
        // a size of -1.
        return@withContext contentResolver.query(uri, projection, null, null, null)?.use { cursor ->

            val nameColumn = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
            val sizeColumn = cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)
            // Name and size are required, and getColumnIndexOrThrow throws
            // IllegalArgumentException if either is missing. The id is optional: getColumnIndex
            // returns -1 when it is absent, which becomes a null id.
            val idColumn   = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)

            // Only the first row is read. The use block closes the cursor on every path, including
            // this early return.
            if (cursor.moveToFirst()) {
                return@withContext FileInfo(
                    name = cursor.getString(nameColumn),
                    size = cursor.getLong(sizeColumn),
                    id = if (idColumn == -1) null else cursor.getString(idColumn),
                    type = mimeType,
                )
            }

            null

        } ?: FileInfo(
            name = null,
            size = -1,
            id = null,
            type = mimeType,
        )
    }
}
