package com.garbeno.drc

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import java.io.File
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
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun unpairedAppStartsOnThePairingScreen() {
        compose.onNodeWithText("Pair").assertIsDisplayed()
        compose.onNode(hasSetTextAction()).assertIsDisplayed()
        val window = compose.activity.window
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        saveScreen()
    }

    private fun saveScreen() {
        val out = File("target/start").apply { mkdirs() }
        val root = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val text = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { text += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { text += it.text }
            node.children.forEach(::collect)
        }
        collect(compose.onRoot().fetchSemanticsNode())
        File(out, "screen.txt").writeText(text.joinToString("\n") + "\n")
    }
}
