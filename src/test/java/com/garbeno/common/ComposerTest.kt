package com.garbeno.common

import android.app.Activity
import android.content.ClipDescription
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.garbeno.common.example.LibraryExampleActivity
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** L2, L3, L4 through the library's example: gallery, keyboard and camera media, the toolbar and the composer's limits. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
class ComposerTest {
    /** The device's MediaStore: PNG images, each with the size that the store reports for it. */
    class DeviceMedia : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "image/png"
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val columns = projection!!
            return MatrixCursor(columns).apply {
                sizes.forEachIndexed { index, size ->
                    val id = index + 1L
                    if (uri.pathSegments.size == 2 || uri.lastPathSegment == "$id") addRow(columns.map {
                        when (it) {
                            MediaStore.MediaColumns._ID -> id
                            MediaStore.Files.FileColumns.MEDIA_TYPE -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                            MediaStore.MediaColumns.DISPLAY_NAME -> "image$id.png"
                            else -> size
                        }
                    })
                }
            }
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            Thread.sleep(delayMillis)
            val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
            val file = File.createTempFile("media", ".png").apply {
                writeBytes(ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            var sizes = listOf<Long>()
            /** How long the device takes to open a medium. */
            var delayMillis = 0L
        }
    }

    private lateinit var activity: LibraryExampleActivity

    private fun open(vararg sizes: Long) {
        DeviceMedia.sizes = sizes.toList()
        DeviceMedia.delayMillis = 0
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        activity = Robolectric.buildActivity(LibraryExampleActivity::class.java).setup().get()
        click(R.id.toggleGalleryAction)
        waitFor { list(R.id.galleryView).adapter!!.itemCount > sizes.size }
    }

    private fun waitFor(condition: () -> Boolean) = waitForMainLooper({ "; the toolbar warns: ${warning()}" }, condition)

    private fun click(id: Int) = activity.findViewById<View>(id)!!.performClick()
    private fun list(id: Int) = activity.findViewById<RecyclerView>(id)!!
    private fun warning() = activity.findViewById<TextView>(R.id.warningMessage)!!.run { if (visibility == View.VISIBLE) text.toString() else "" }
    private fun thumbnails() = list(R.id.thumbnailContainer).adapter!!.itemCount

    /** The gallery's cell at [position] (0 is its Gallery button), the gallery laid out wide enough for all. */
    private fun cell(position: Int): View = list(R.id.galleryView).run {
        measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        layout(0, 0, 4000, 500)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun pick(position: Int) = cell(position).performClick()

    @Test
    fun aGalleryAndAKeyboardImageAndATooLargeOneGiveTwoThumbnailsAndTheSizeMessageAndSendHandsBothOn() {
        open(20_000, 30_000, 5_000_000)
        // The Gallery button, then the newest media; the one over the caller's limit is marked.
        assertEquals(4, list(R.id.galleryView).adapter!!.itemCount)
        pick(1)
        waitFor { thumbnails() == 1 }
        // The attached one is marked in the gallery.
        waitFor { cell(1).findViewById<View>(R.id.fileSelected)!!.visibility == View.VISIBLE }
        // The second comes from the keyboard, committed into the message field.
        val field = activity.findViewById<EditText>(R.id.message)!!
        val editorInfo = EditorInfo()
        InputConnectionCompat.commitContent(
            field.onCreateInputConnection(editorInfo)!!, editorInfo,
            InputContentInfoCompat(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 2), ClipDescription("image", arrayOf("image/png")), null),
            0, null,
        )
        waitFor { thumbnails() == 2 }
        pick(3)
        waitFor { warning() == "The file is too large to send." }
        assertEquals(2, thumbnails())
        assertEquals(View.VISIBLE, cell(3).findViewById<View>(R.id.fileTooLarge)!!.visibility)

        field.setText("Two pictures")
        click(R.id.send)
        waitFor { activity.sentMessages.isNotEmpty() }
        val json = activity.sentMessages.single()
        assertTrue(json, json.contains("\"text\":\"Two pictures\""))
        assertEquals(json, 2, Regex("\"mimeType\":\"image/png\"").findAll(json).count())
        waitFor { thumbnails() == 0 }
    }

    @Test
    fun theEleventhAttachmentIsRefusedAndADeselectedOneMakesRoom() {
        open(*LongArray(12) { 10_000 })
        // More than eight media also give an All media button at the end.
        assertEquals("All media", cell(13).findViewById<TextView>(R.id.galleryText)!!.text.toString())
        (1..10).forEach { pick(it); waitFor { thumbnails() == it } }
        pick(11)
        waitFor { warning() == "A message can carry up to 10 attachments." }
        assertEquals(10, thumbnails())
        // Picking an attached one again removes it.
        pick(1)
        waitFor { thumbnails() == 9 }
        // On a slow device two quick picks both pass the check before either is attached; past
        // ten, the next pick is still refused.
        DeviceMedia.delayMillis = 500
        pick(11)
        pick(12)
        waitFor { thumbnails() == 11 }
        pick(1)
        waitFor { warning() == "A message can carry up to 10 attachments." }
        assertEquals(11, thumbnails())
    }

    @Test
    fun aPhotoFromTheCameraAndAPickFromTheDevicesGalleryBecomeThumbnails() {
        // The host declares its FileProvider with the library's paths, as its manifest would.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addOrUpdateProvider(ProviderInfo().apply {
            authority = LibraryExampleActivity.FILE_PROVIDER
            name = FileProvider::class.java.name
            packageName = RuntimeEnvironment.getApplication().packageName
            metaData = Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", R.xml.ac_file_paths) }
        })
        open(20_000)
        click(R.id.captureImageAction)
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val camera = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera writes its 4000x3000 photo into the file that the composer made for it.
        val photo = File(activity.cacheDir, "example-conversation").listFiles()!!.single()
        photo.outputStream().use {
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, Intent())
        waitFor { thumbnails() == 1 }
        // Decoded within the composer's 2 MiB budget (half of each side) and stored at that size.
        assertEquals(2000, BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(photo.path, it) }.outWidth)

        // The gallery's Gallery button opens the device's picker, whose pick is attached too.
        pick(0)
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1)))
        waitFor { thumbnails() == 2 }
    }
}
