/*
 * Extends EditText so that it keeps a list of every text watcher it is given. At construction it
 * also installs its own watcher, which sorts each edit into a deletion or an insertion for an
 * InputConnectionListener. Each added watcher goes into a list that is created on first use, as
 * well as to the platform. Each removal drops the first matching entry from that list before
 * delegating.
 */
package com.garbeno.common.composer.toolbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.garbeno.common.R

open class TextWatcherEditText @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attr, defStyleAttr) {
    /**
     * Contains the text watchers added using this view.
     */
    private var textWatchers: ArrayList<TextWatcher>? = null

    private var listener: InputConnectionListener? = null

    init {
        // This goes through the overridden add, so the internal watcher is tracked in textWatchers
        // as well.
        addTextChangedListener(OnTextChangedWatcher())
    }

    /**
     * Adds a text watcher.
     *
     * @param watcher The text watcher to add.
     */
    final override fun addTextChangedListener(watcher: TextWatcher) {
        if (textWatchers == null) {
            textWatchers = ArrayList()
        }
        textWatchers!!.add(watcher)
        super.addTextChangedListener(watcher)
    }

    /**
     * Calls super implementation of removeTextChangeListener and attempts
     * to remove a listener from internally held tracking of the item.
     */
    override fun removeTextChangedListener(watcher: TextWatcher) {
        if (textWatchers != null) {
            // indexOf uses equals, so if a watcher was added twice, only its first entry is
            // dropped.
            val index = textWatchers!!.indexOf(watcher)
            if (index >= 0) {
                textWatchers!!.removeAt(index)
            }
        }
        super.removeTextChangedListener(watcher)
    }

    private inner class OnTextChangedWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Nothing is reported while no listener is set.
            listener?.run {
                // Deleting one character from "abc" gives count 1 and after 0, which reports 3,
                // the length before the change.
                if (count - after == 1) {
                    onDelete(s?.length ?: 0)
                } else if (count < after) {
                    onText()
                }
            }
        }

        override fun onTextChanged(
            s: CharSequence, start: Int, before: Int, count: Int,
        ) {
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
