package com.garbeno.common

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** L2, L3, L4 through the library's example: the gallery, the toolbar and the composer's limits. */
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
        }
    }

    private lateinit var activity: LibraryExampleActivity

    private fun open(vararg sizes: Long) {
        DeviceMedia.sizes = sizes.toList()
        Robolectric.setupContentProvider(DeviceMedia::class.java, MediaStore.AUTHORITY)
        activity = Robolectric.buildActivity(LibraryExampleActivity::class.java).setup().get()
        click(R.id.toggleGalleryAction)
        waitFor { list(R.id.galleryView).adapter!!.itemCount > sizes.size }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Condition not met in 10 s; the toolbar warns: ${warning()}" }
            Thread.sleep(10)
        }
    }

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
    fun twoImagesAndATooLargeOneGiveTwoThumbnailsAndTheSizeMessageAndSendHandsBothToTheCaller() {
        open(20_000, 30_000, 5_000_000)
        // The Gallery button, then the newest media; the one over the caller's limit is marked.
        assertEquals(4, list(R.id.galleryView).adapter!!.itemCount)
        pick(1)
        waitFor { thumbnails() == 1 }
        pick(2)
        waitFor { thumbnails() == 2 }
        pick(3)
        waitFor { warning() == "The file is too large to send." }
        assertEquals(2, thumbnails())
        assertEquals(View.VISIBLE, cell(3).findViewById<View>(R.id.fileTooLarge)!!.visibility)

        activity.findViewById<EditText>(R.id.message)!!.setText("Two pictures")
        click(R.id.send)
        waitFor { activity.sentMessages.isNotEmpty() }
        val json = activity.sentMessages.single()
        assertTrue(json, json.contains("\"text\":\"Two pictures\""))
        assertEquals(json, 2, Regex("\"mimeType\":\"image/png\"").findAll(json).count())
        waitFor { thumbnails() == 0 }
    }

    @Test
    fun theEleventhAttachmentIsRefusedAndADeselectedOneMakesRoom() {
        open(*LongArray(11) { 10_000 })
        // More than eight media also give an All media button at the end.
        assertEquals("All media", cell(12).findViewById<TextView>(R.id.galleryText)!!.text.toString())
        (1..10).forEach { pick(it); waitFor { thumbnails() == it } }
        pick(11)
        waitFor { warning() == "A message can carry up to 10 attachments." }
        assertEquals(10, thumbnails())
        // Picking an attached one again removes it.
        pick(1)
        waitFor { thumbnails() == 9 }
        pick(11)
        waitFor { thumbnails() == 10 }
    }
}
