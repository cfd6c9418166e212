/*
 * Feeds a RecyclerView with a flat list that mixes category headers and reactions, building each
 * row's text view in code and binding it by view type. The mutable skinToneIndex is shared by
 * every reaction row and decides which variant each one shows, so changing it rebinds all rows.
 * Tapping a reaction reports its emoji string, reports the tone index if it differs from the
 * current one, and plays a scale animation, then dismisses the picker in single-choice mode.
 * Long-pressing a reaction that has skin tones opens a horizontal popup of the base emoji and its
 * tones, whose taps go through the same click path.
 */
package com.garbeno.common.reactionpicker.presentation.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garbeno.common.R
import com.garbeno.common.animateScale
import com.garbeno.common.reactionpicker.domain.model.CategoryHeaderViewItem
import com.garbeno.common.reactionpicker.domain.model.ReactionPickerViewItem
import com.garbeno.common.reactionpicker.domain.model.ReactionViewItem

class ReactionPickerRecyclerViewAdapter(
    private val context: Context,
    private val dismissListener: () -> Unit,
    private val isSingleChoice: Boolean,
    private val itemClickListener: (String) -> Unit,
    private val skinToneIndexSelected: (Int) -> Unit
) : ListAdapter<ReactionPickerViewItem, RecyclerView.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_VIEW_TYPE_ITEM gets a header view.
        return when (viewType) {
            ITEM_VIEW_TYPE_ITEM -> {
                val view = AppCompatTextView(context, null, 0).apply {
                    setTextAppearance(R.style.TextAppearance_ActionSheetReactionView)
                    gravity = Gravity.CENTER
                }
                ReactionItemViewHolder(view)
            }
            else -> {
                val view = TextView(context, null, 0, R.style.TextAppearance_CategoryHeaderReactionPickerView)
                CategoryHeaderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts mean a holder of the wrong kind is left unbound instead of crashing.
        when (val item = getItem(position)) {
            is ReactionViewItem -> (holder as? ReactionItemViewHolder)?.bind(item)
            is CategoryHeaderViewItem -> (holder as? CategoryHeaderViewHolder)?.bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list are not headers, so they map to the item type.
        if (isHeader(position)) return ITEM_VIEW_TYPE_HEADER
        return ITEM_VIEW_TYPE_ITEM
    }

    // 0 selects the default emoji; skin tones are addressed from 1 upwards.
    var skinToneIndex: Int = 0
        set(value) {
            // Notifying only on a real change avoids rebinding for repeated values; a full rebind
            // is needed because the diff callback compares text only and cannot see a tone change.
            val changed = field != value
            field = value
            if (changed) notifyDataSetChanged()
        }

    fun isHeader(position: Int): Boolean =
        if (position < 0 || position >= currentList.size) false
        else currentList[position] is CategoryHeaderViewItem

    inner class CategoryHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: CategoryHeaderViewItem) {
            (itemView as TextView).run {
                text = item.text
            }
        }
    }

    inner class ReactionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ReactionViewItem) {
            (itemView as TextView).run {
                val hasSkinTones = item.skinTones != null
                // With skinToneIndex 0 the base text shows; with 3 it shows skinTones[2]; a
                // reaction with no tone list falls back to its base text.
                val emoji = if (skinToneIndex == 0) item.text
                else item.skinTones?.get(skinToneIndex - 1) ?: item.text
                text = emoji
                setOnClickListener {
                    // skinToneIndex is read at tap time and equals the current value, so a row tap
                    // never reports a tone change; only popup taps can.
                    onEmojiClicked(emoji, skinToneIndex, this)
                }
                setOnLongClickListener {
                    if (hasSkinTones) {
                        showSkinToneSelectionPopup(item, this, this@ReactionItemViewHolder)
                    }
                    // Returning true consumes the long press even when there are no tones.
                    true
                }
            }
        }

        fun onEmojiClicked(emoji: String, emojiIndex: Int, view: View) {
            itemClickListener(emoji)
            // emojiIndex uses the same scheme as skinToneIndex: 0 is the base emoji and 1 onwards
            // are tones.
            if (skinToneIndex != emojiIndex) {
                skinToneIndexSelected(emojiIndex)
            }
            // Dismissal is passed as the callback to animateScale rather than called directly
            // after the click.
            view.animateScale(
                CLICK_ANIMATION_DURATION,
                { _: View ->
                    if (isSingleChoice) dismissListener()
                },
                0.9f,
                1.1f,
                1.0f
            )
        }
    }

    private fun showSkinToneSelectionPopup(
        item: ReactionViewItem,
        textView: TextView,
        reactionItemViewHolder: ReactionItemViewHolder
    ) {
        val linearLayout = LinearLayout(textView.context)
        // The last argument makes the popup focusable.
        val popupWindow = PopupWindow(linearLayout, WRAP_CONTENT, WRAP_CONTENT, true)
        linearLayout.orientation = LinearLayout.HORIZONTAL

        // Putting the base emoji first makes each list index match the skin tone index scheme, so
        // a popup tap can pass its index straight to onEmojiClicked.
        val emojiList = mutableListOf(item.text)
        item.skinTones?.let { emojiList.addAll(it) }

        for ((index, emoji) in emojiList.withIndex()) {
            val textView2 = AppCompatTextView(linearLayout.context, null, 0).apply {
                text = emoji
                setTextAppearance(R.style.TextAppearance_ActionSheetReactionView)
                val padding = context.resources.getDimension(R.dimen.dp_4).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The popup is closed before the click is forwarded, so it does not stay open
                    // over the picker.
                    popupWindow.dismiss()
                    reactionItemViewHolder.onEmojiClicked(emoji, index, it)
                }
            }
            linearLayout.addView(textView2)
        }
        popupWindow.setBackgroundDrawable(ColorDrawable(textView.resources.getColor(R.color.ashDark)))
        popupWindow.elevation = 20f

        val xOffset = 0
        // A negative offset of two row heights raises the popup from below the pressed view to
        // above it.
        val yOffset = -2 * textView.height
        popupWindow.showAsDropDown(textView, xOffset, yOffset)
    }

    private class DiffCallback : DiffUtil.ItemCallback<ReactionPickerViewItem>() {
        override fun areItemsTheSame(
            oldItem: ReactionPickerViewItem,
            newItem: ReactionPickerViewItem
        ): Boolean {
            // Both checks compare only text, so two items with equal text count as the same and
            // unchanged.
            return oldItem.text == newItem.text
        }

        override fun areContentsTheSame(
            oldItem: ReactionPickerViewItem,
            newItem: ReactionPickerViewItem
        ): Boolean {
            return oldItem.text == newItem.text
        }
    }

    companion object {
        /**
         * Header rows use type 0 and reaction rows use type 1.
         */
        const val ITEM_VIEW_TYPE_HEADER = 0
        const val ITEM_VIEW_TYPE_ITEM = 1
        const val CLICK_ANIMATION_DURATION = 300L
    }
}
