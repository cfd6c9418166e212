package com.garbeno.drc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.garbeno.room.controller.core.datastore.prefsDataStore
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A1: the launcher activity inside the application, as the manifest declares them. Also the README's
 * start command: it leaves the screen as target/start/screen.png and its text as target/start/screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Launches MainActivity with an emptied preference store and checks the pairing screen, its
     * passcode field and the keep-screen-on window flag. saveScreen then draws the decor view into
     * a bitmap saved as target/start/screen.png. It also walks the Compose semantics tree from the
     * root and collects Text and EditableText values into target/start/screen.txt.
     */
    @Test
    fun unpairedAppStartsOnThePairingScreen() {
        // The store outlives a test in this process, so an earlier test's pairing is removed first.
        runBlocking { ApplicationProvider.getApplicationContext<Context>().prefsDataStore.edit { it.clear() } }
        lateinit var activity: MainActivity
        // onActivity runs on the main thread and assigns the lateinit before any assertion reads
        // it.
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        compose.onNodeWithText("Pair").assertIsDisplayed()
        compose.onNode(hasSetTextAction()).assertIsDisplayed()
        // Tested with a bit mask because the window holds other flags too.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        saveScreen(activity)
    }

    private fun saveScreen(activity: MainActivity) {
        // The path is relative to the working directory; mkdirs creates missing folders.
        val out = File("target/start").apply { mkdirs() }
        val root = activity.window.decorView
        // The decor view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val text = mutableListOf<String>()
        // Depth-first with parents before children, so the lines follow the tree's order.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { text += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { text += it.text }
            node.children.forEach(::collect)
        }
        collect(compose.onRoot().fetchSemanticsNode())
        // One value per line, ending with a newline.
        File(out, "screen.txt").writeText(text.joinToString("\n") + "\n")
    }
}
