package com.garbeno.common.composer.media

import android.net.Uri

/**
 * Retriever that generates the [FileInfo] instance using the Uri.
 * We use the [FileInfo] to retrieve metadata such as name, size of a file that's in a URI.
 */
interface MediaFileInfoRetriever {
    /**
     * isVideo is passed through to the MIME type lookup.
     */
    suspend fun retrieve(uri: Uri, isVideo: Boolean): FileInfo
}
