/*
 * Opens the reaction picker from the library's example activity and reads the RecyclerView
 * adapter's current list to see which headers and emoji are shown. openPicker must run first. It
 * builds the activity, waits for EmojiCompat to finish loading, clicks React and waits for the
 * picker's view and a non-empty list. Every wait goes through waitForMainLooper, whose clock steps
 * let debounced filtering and fragment transactions complete. Picks are read back from the
 * activity's pickedReactions.
 */
package com.garbeno.common

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.garbeno.common.example.LibraryExampleActivity
import com.garbeno.common.reactionpicker.presentation.ReactionPickerDialogFragment
import com.garbeno.common.reactionpicker.presentation.adapter.ReactionPickerRecyclerViewAdapter
import com.garbeno.common.reactionpicker.presentation.viewmodel.ReactionPickerViewModel
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** L5 through the library's example: the reaction picker on the example's own reactions. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReactionPickerTest {
    /**
     * Set by openPicker; every helper below reads it.
     */
    private lateinit var activity: LibraryExampleActivity

    private fun waitFor(condition: () -> Boolean) = waitForMainLooper(condition = condition)

    /** The example's React button. */
    private fun react() = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0).performClick()

    /**
     * Null until the dialog is added under the tag "reactions" and again once it is dismissed; the
     * tests take that null as the sign that the picker closed.
     */
    private fun picker() = activity.supportFragmentManager.findFragmentByTag("reactions") as ReactionPickerDialogFragment?
    private fun <T : View> view(id: Int) = picker()!!.requireView().findViewById<T>(id)!!
    /**
     * The text of every adapter item, headers included, so category names appear in order among
     * the emoji.
     */
    private fun shown() = (view<RecyclerView>(R.id.reactionList).adapter as ReactionPickerRecyclerViewAdapter).currentList.map { it.text }

    /** The reaction row at [position], the list laid out tall enough for all. */
    private fun row(position: Int): View = view<RecyclerView>(R.id.reactionList).run {
        // A fixed 1000 by 2000 pixel layout makes the RecyclerView bind enough rows; otherwise
        // findViewHolderForAdapterPosition can return null and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openPicker() {
        activity = Robolectric.buildActivity(LibraryExampleActivity::class.java).setup().get()
        // EmojiCompat loads asynchronously, and the picker is opened only after that load has
        // succeeded.
        waitFor { EmojiCompat.get().loadState == EmojiCompat.LOAD_STATE_SUCCEEDED }
        react()
        // Both conditions are needed because the fragment's view can exist before any list has
        // been submitted.
        waitFor { picker()?.view != null && shown().isNotEmpty() }
    }

    @Test
    fun categoriesFollowTheListTheFilterNarrowsItAndAPickComesBackAsTheFragmentResult() {
        openPicker()
        // Skin-tone variants are grouped under their base emoji, the last base's too.
        assertEquals(listOf("Smileys & people", "😀", "👍", "👋", "Animals & nature", "🐶"), shown())
        // The category whose header the list has scrolled to is the one highlighted.
        ViewModelProvider(activity)[ReactionPickerViewModel::class.java].onReactionsListScrolled(4)
        // Position 4 is the "Animals & nature" header in the list asserted above, so the second
        // category, index 1, becomes selected and the first loses its selection.
        waitFor { view<ViewGroup>(R.id.reactionCategoryList).getChildAt(1).isSelected }
        assertEquals(false, view<ViewGroup>(R.id.reactionCategoryList).getChildAt(0).isSelected)

        val filter = view<TextInputLayout>(R.id.reactionFilter).editText!!
        // A filter that matches nothing hides the list and shows the no-results view instead.
        filter.setText("zzz")
        waitFor { view<View>(R.id.noResultsFound).visibility == View.VISIBLE }
        assertEquals(View.GONE, view<View>(R.id.reactionList).visibility)
        filter.setText("dog")
        // "dog" leaves one emoji, still preceded by its category header.
        waitFor { shown() == listOf("Animals & nature", "🐶") }

        // Position 1 is the dog emoji, right after its header.
        row(1).performClick()
        waitFor { activity.pickedReactions == listOf("🐶") }
        // One pick closes the picker.
        waitFor { picker() == null }
    }

    @Test
    fun aSkinToneChosenFromTheLongPressPopupIsPickedAndRemembered() {
        openPicker()
        // Position 2 is the thumbs-up; a long press opens its tone choices in a PopupWindow.
        row(2).performLongClick()
        val tones = shadowOf(activity.application).latestPopupWindow.contentView as LinearLayout
        assertEquals(6, tones.childCount)
        // Index 3 is the fourth of the six choices, which the next wait expects to be the
        // medium-toned thumbs-up.
        tones.getChildAt(3).performClick()
        waitFor { activity.pickedReactions == listOf("👍🏽") }
        waitFor { picker() == null }

        // The next picker shows the remembered tone.
        react()
        waitFor { picker()?.view != null && shown().isNotEmpty() }
        // The same row now shows the toned emoji instead of the base one.
        waitFor { (row(2) as android.widget.TextView).text.toString() == "👍🏽" }
    }
}
