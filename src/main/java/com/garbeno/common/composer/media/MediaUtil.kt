package com.garbeno.common.composer.media

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import com.garbeno.common.composer.setCurrentPhotoPath
import com.garbeno.common.composer.setCurrentPhotoUri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MediaUtil {

    @VisibleForTesting
    const val PENDING_MEDIA = "PENDING-MEDIA"

    @VisibleForTesting
    const val SENDING_MEDIA = "SENDING-MEDIA"

    @VisibleForTesting
    const val FAILED_MEDIA = "FAILED-MEDIA"

    const val VIDEO = "VIDEO"

    private val GIF_REGEX = "gif".toRegex()
    private val WEBP_REGEX = "webp".toRegex()
    private val FILE_REGEX = "file:/+".toRegex()
    private const val EXTERNAL_MEDIA_CONTENT_ID = "ID-"
    private const val CAPTURED_IMAGE = "CAPTURED-IMAGE"
    private const val IMAGE = "IMAGE"
    /**
     * 2 MiB (2 * 1024 * 1024) decoded-bitmap byte budget used by getInSampleSize. It is a Double
     * so the divisions there stay fractional.
     */
    private const val SERVER_PHOTO_BYTE_MAX = 2_097_152.0

    /**
     * Same params in the same order always give the same name. The joined string is hashed, so
     * different lists can collide and the name can be negative, e.g. "-1234".
     */
    fun getCacheName(vararg params: String) = params
        .joinToString()
        .hashCode()
        .toString()

    /**
     * Create a temp image file and store its path so it can be retrieved later (camera use case).
     * It also grants permissions for this URI and stores the URI when an app can handle it.
     * @param context current context
     * @param cacheName the name of the cache directory
     * @param fileProvider the file provider authority as specified in the AndroidManifest.xml file
     *
     * @return the Uri containing the generated file path
     */
    suspend fun createTempFileForCapture(
        context: Context,
        cacheName: String,
        fileProvider: String
    ): Uri {
        val file = createTempMediaFile(context, cacheName, null, false, true)
        val path = file.absolutePath
        // The path is stored before any capture starts so it can be read back when the result
        // arrives.
        context.setCurrentPhotoPath(path)
        val photoURI = FileProvider.getUriForFile(
            context,
            fileProvider,
            file
        )
        // Only activities that resolve the TakePicture intent for this URI get write and read
        // grants, so they can write the capture into the FileProvider file.
        val resInfoList: List<ResolveInfo> =
            context.packageManager
                .queryIntentActivities(
                    ActivityResultContracts.TakePicture()
                        .createIntent(context, photoURI), PackageManager.MATCH_DEFAULT_ONLY
                )
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(
                packageName, photoURI,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // The URI is stored only when at least one app can take the picture.
        if (resInfoList.isNotEmpty()) context.setCurrentPhotoUri(photoURI.toString())
        return photoURI
    }

    /**
     * Method that returns a valid Uri for a given input valid Uri contains the desired file in the
     * app "cache" directory
     *
     * @param cacheName the name of the cache directory
     * @param uri the original file Uri
     *
     * @return the Uri containing our desired file path
     */
    suspend fun createMediaFileFromUri(
        context: Context,
        cacheName: String,
        uri: Uri,
        fileName: String?,
        id: String?,
        isVideo: Boolean
    ): Uri {
        return withContext(Dispatchers.IO) {
            val file = createTempMediaFile(context, cacheName, fileName, isVideo, contentId = id)
            // If the resolver returns no stream, the file stays empty and its path is still
            // returned.
            file.outputStream().use { outputStream ->
                context
                    .contentResolver
                    .openInputStream(uri)
                    ?.use { inputStream ->
                        inputStream.copyTo(outputStream, 1024)
                    }
            }
            // Images are re-encoded in place at quality 30. The plain path without a scheme lets
            // getImageFromPath decode the file directly.
            if (!isVideo) {
                getImageFromUri(context, Uri.parse(file.path), true, 30)
            }
            Uri.parse(file.path)
        }
    }

    /**
     * Create a temporary file path for local cache usage. Here we encode some information into the
     * file name like: [PENDING_MEDIA] prefix to be able to categorize this file inside the app
     * cache and also below we check the type of file and then encapsulate it into the name as well
     * as to retrieve it later if needed.
     *
     * @param cacheName the name of the cache directory
     *
     * @return the new file path
     */
    fun createTempMediaFile(
        context: Context,
        cacheName: String,
        filename: String?,
        isVideo: Boolean,
        isCaptured: Boolean = false,
        contentId: String? = null
    ): File {
        val mediaType = if (isVideo) {
            VIDEO
        } else if (isCaptured) {
            CAPTURED_IMAGE
        } else {
            IMAGE
        }
        val cacheDir: File = getCacheDirectory(getContactCacheDirectoryPath(context, cacheName))
        val timeStamp = "${System.currentTimeMillis()}"
        // example prefix: 1234_PENDING-MEDIA_CAPTURED-IMAGE_
        val prefix =
            "${timeStamp}_${PENDING_MEDIA}_${mediaType}_${contentId?.let { "${EXTERNAL_MEDIA_CONTENT_ID}${contentId}_" } ?: ""}"
        // "a.png" gives ".png". A name without a dot becomes the whole name, e.g. "report" gives
        // ".report".
        val suffix = if (isVideo && filename.isNullOrEmpty()) ".mp4" else {
            if (filename.isNullOrEmpty()) ".jpg" else {
                ".${filename.substringAfterLast('.')}"
            }
        }
        return File.createTempFile(prefix, suffix, cacheDir)
    }

    /**
     * @param cacheName the name of the cache directory
     *
     * @return The Absolute path for this directory including [cacheName]
     */
    fun getContactCacheDirectoryPath(context: Context, cacheName: String): String {
        return context.cacheDir.absolutePath + "/" + cacheName
    }

    /**
     * Renames the file at [existingPath], replacing [PENDING_MEDIA] with [SENDING_MEDIA] when
     * [replacePending] is true, otherwise [SENDING_MEDIA] with [FAILED_MEDIA].
     *
     * @param existingPath the absolute path to existing file
     *
     * @return the new absolute path
     */
    fun renameMediaFile(existingPath: String, replacePending: Boolean = false): String {
        val existingFile = File(existingPath)
        val newFilePath: String
        val newFile =
            if (replacePending) {
                // replace changes every occurrence in the path, directory names included.
                newFilePath = existingPath.replace(PENDING_MEDIA, SENDING_MEDIA)
                File(newFilePath)
            } else {
                newFilePath = existingPath.replace(SENDING_MEDIA, FAILED_MEDIA)
                File(newFilePath)
            }
        existingFile.renameTo(newFile)
        return newFile.absolutePath
    }

    /**
     * Checks if a String contains an external media content id.
     *
     * @param contentId the external media content id
     *
     * @return true if [String] contains "_" + [EXTERNAL_MEDIA_CONTENT_ID] + [contentId] + "_"
     */
    fun isContainingExternalMediaContentId(string: String, contentId: String) =
        string.contains("_" + EXTERNAL_MEDIA_CONTENT_ID + contentId + "_")

    /**
     * Delete temporal file based on the complete [path]
     */
    fun deleteTempFile(scope: CoroutineScope, path: String) {
        // A path that no longer exists is a no-op.
        scope.launch {
            File(path).takeIf {
                it.exists()
            }?.run {
                delete()
            }
        }
    }

    fun getImageFromUri(
        context: Context,
        uri: Uri,
        shouldCompress: Boolean = false,
        quality: Int = 100
    ): BitmapMime? {
        // Plain file paths decode here with EXIF rotation. Content URIs fall through to the
        // resolver below, which applies no rotation.
        var bitmapMime: BitmapMime? =
            try {
                getImageFromPath(uri.toString())
            } catch (e: Exception) {
                null
            }

        if (bitmapMime == null || bitmapMime.bitmap == null) {
            try {
                context.contentResolver?.let {
                    bitmapMime = getBitmap(uri, it)
                }
            } catch (e: Exception) {
            }

            if (bitmapMime?.bitmap == null) {
                return null
            }
        }

        // path becomes only the last segment, the file name.
        bitmapMime = bitmapMime.copy(filename = uri.lastPathSegment)

        if (shouldCompress) {
            compressImage(uri, bitmapMime, quality)
        }

        return bitmapMime
    }

    private fun getCacheDirectory(path: String): File {
        val dir = File(path)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    private fun compressImage(uri: Uri, bitmapMime: BitmapMime, quality: Int) {

        // A null mime type skips compression. GIF and WebP are left as is, and every other type is
        // rewritten as JPEG.
        bitmapMime.mimeType?.let {
            if (!it.contains(GIF_REGEX) && !it.contains(WEBP_REGEX)) {
                try {
                    // Opening the stream truncates the file at uri.path before the bitmap is
                    // written.
                    FileOutputStream(File(uri.path!!)).use { out ->
                        bitmapMime.bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, out)
                    }
                } catch (e: IOException) { }
            }
        }
    }

    private fun getBitmap(imageUri: Uri, contentResolver: ContentResolver): BitmapMime? {
        // The first decode reads only the size and mime type without allocating pixels. The second
        // decode applies the sample size.
        return contentResolver.openAssetFileDescriptor(imageUri, "r")?.use {
            val boundsOptions = BitmapFactory.Options()
            boundsOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(it.fileDescriptor, null, boundsOptions)
            val decodeOptions = BitmapFactory.Options()
            decodeOptions.inSampleSize = getInSampleSize(boundsOptions)
            BitmapMime(
                BitmapFactory.decodeFileDescriptor(
                    it.fileDescriptor,
                    null,
                    decodeOptions
                ), boundsOptions.outMimeType
            )
        }
    }

    private fun getImageFromPath(path: String): BitmapMime {
        val options = BitmapFactory.Options()
        // The bounds pass gives the size that the sample size is worked out from.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        options.inJustDecodeBounds = false
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inDither = true
        options.inSampleSize = getInSampleSize(options)
        var bm: Bitmap?
        bm = BitmapFactory.decodeFile(path, options)
        bm = correctImageRotation(bm, path)
        return BitmapMime(bm, options.outMimeType, path)
    }

    private fun correctImageRotation(bitmap: Bitmap?, photoPath: String): Bitmap? {
        // EXIF is read from the file path. An IOException returns the bitmap unrotated.
        if (bitmap == null) return null

        return try {
            val ei = ExifInterface(photoPath);
            val orientation = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            );
            val rotatedBitmap: Bitmap;
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotatedBitmap =
                    TransformationUtils.rotateImage(bitmap, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotatedBitmap =
                    TransformationUtils.rotateImage(bitmap, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotatedBitmap =
                    TransformationUtils.rotateImage(bitmap, 270)
                else -> rotatedBitmap =
                    TransformationUtils.rotateImage(bitmap, 0)
            }
            rotatedBitmap;
        } catch (e: IOException) {
            bitmap
        }
    }

    /**
     * Worked example: ARGB_8888 (4 bytes) at 4000x3000 gives ratio sqrt(2097152 / 4 / 12,000,000)
     * ≈ 0.209, so req is 836x627 and calculateInSampleSize returns 4, decoding at 1000x750.
     */
    private fun getInSampleSize(options: BitmapFactory.Options): Int {
        val bytesPerPixel: Int = Util.getBytesPerPixel(options.inPreferredConfig);
        val totalPixels: Int = options.outWidth * options.outHeight;
        val ratio: Double = sqrt(SERVER_PHOTO_BYTE_MAX / bytesPerPixel / totalPixels);
        val reqWidth = (options.outWidth * ratio).toInt()
        val reqHeight = (options.outHeight * ratio).toInt()
        return calculateInSampleSize(options, reqWidth, reqHeight)
    }

    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height: Int = options.outHeight
        val width: Int = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                && (halfWidth / inSampleSize) > reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     *  Replace the first "file:/" scheme prefix (with any number of slashes) by a single "/"
     */
    fun removeFileSchemeFromPath(path: String): String = path.replaceFirst(FILE_REGEX, "/")
}
