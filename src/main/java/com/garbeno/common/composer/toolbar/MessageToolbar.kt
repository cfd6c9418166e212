/*
 * Composer bar that holds a message field, a row of MMS thumbnails, a horizontal media gallery,
 * and send, gallery and camera buttons. The constructor inflates the layout and attaches two text
 * watchers to the field. One re-evaluates whether send is enabled and reports the text and cursor
 * to textChangeListener while the field has focus; the other forwards beforeTextChanged. Gallery
 * and thumbnail lists are ignored until setMediaAdapters supplies adapters, and the buttons reach
 * MessageToolbarActions once setToolbarClickListener is given one. Many UI updates are posted to
 * the view's queue rather than applied at once.
 */
package com.garbeno.common.composer.toolbar

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbeno.common.R
import com.garbeno.common.ViewUtil
import com.garbeno.common.composer.gallery.GalleryItem
import com.garbeno.common.composer.gallery.MediaGalleryAdapter
import com.garbeno.common.databinding.AcMessageContainerBinding
import com.garbeno.common.databinding.AcMessageToolbarBinding
import java.util.regex.Pattern

class MessageToolbar : ConstraintLayout {

    companion object {
        const val THUMBNAIL_CORNER_RADIUS = 15
        /**
         * Matches '@' or '#' followed by one or more word characters, dots, underscores or
         * hyphens; used to find the mention the cursor is in.
         */
        private val mentionPattern = Pattern.compile("[@#][\\w._-]+")
    }

    private var toolbarBinding: AcMessageToolbarBinding
    private val messageContainerBinding: AcMessageContainerBinding

    private var galleryAdapter: MediaGalleryAdapter? = null
    private var thumbnailAdapter: MmsThumbnailAdapter? = null

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        toolbarBinding = AcMessageToolbarBinding.bind(
            View.inflate(context, R.layout.ac_message_toolbar, this)
        )
        messageContainerBinding = AcMessageContainerBinding.bind(toolbarBinding.root)

        toolbarBinding.galleryView.apply {
            // Two rows that scroll sideways.
            layoutManager =
                GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
        }

        with(messageContainerBinding.thumbnailContainer) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        with(messageContainerBinding.message) {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    setSendState()

                    // Programmatic edits made while the field lacks focus, as in completeMention,
                    // are not reported.
                    if (messageContainerBinding.message.hasFocus()) {
                        textChangeListener?.invoke(
                            s.toString(),
                            messageContainerBinding.message.selectionStart
                        )
                    }
                }
            })
        }

        with(messageContainerBinding.message) {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    beforeTextChangedListener?.invoke(s, start, count, after)
                }
            })
        }
    }

    /**
     * Set only by submitThumbnailList, true while the last submitted list was non-empty; this lets
     * send be enabled with an empty message.
     */
    var isMmsAttached = false
        private set

    var beforeTextChangedListener: ((s: CharSequence?, start: Int, count: Int, after: Int) -> Unit)? = null
    var textChangeListener: ((s: String, position: Int) -> Unit)? = null

    fun getMessageText(): String {
        var input = messageContainerBinding.message.text.toString()

        // trim spaces at start and end
        var startIdx = 0
        // Trims every character up to and including ' ' (spaces, tabs, newlines) from both ends:
        // the start index moves right to the first non-space, then the end index moves left. For "
        // hi \n" this yields "hi"; empty or all-space input ends with startIdx past endIdx and
        // returns an empty string.
        var endIdx = input.length - 1
        var isStarted = false

        while (startIdx <= endIdx) {
            val char = if (isStarted) input[endIdx] else input[startIdx]
            val isSpace = char <= ' '
            if (!isStarted) {
                if (!isSpace) {
                    isStarted = true
                } else {
                    startIdx++
                }
            } else {
                if (!isSpace) break
                endIdx--
            }
        }

        return input.subSequence(startIdx, endIdx + 1).toString()
    }

    fun setMessageText(text: String) {
        // Focus and keyboard are requested only for non-blank text, so clearing the field does not
        // open the keyboard.
        post {
            with(messageContainerBinding.message) {
                setText(text)
                setSelection(text.length)
                if (text.isNotBlank()) {
                    requestFocus()
                    ViewUtil.showKeyboard(context, this)
                }
            }
        }
    }

    fun completeMention(mention: String) {
        with (messageContainerBinding.message) {
            val text = text.toString()
            val selection = selectionStart
            // Does nothing when the cursor is not inside an '@' or '#' word.
            val range = findCurrentMentionQuery(text, selection) ?: return
            val additionalSuffix = "$mention "

            // Clearing focus first keeps the text watcher from passing this replacement to
            // textChangeListener.
            clearFocus()
            // The range starts at the '@' or '#' and ends at the cursor, so mention must carry its
            // own sign: for "hi @jo" with the cursor at 6 and mention "@john", the text becomes
            // "hi @john " and the cursor lands at 9.
            setText(getText()?.replace(range.first, range.second, additionalSuffix))
            requestFocus()
            setSelection(range.first + additionalSuffix.length)
        }
    }

    fun setInputImageCallback(inputImageCallback: ImageEditText.InputImageCallback) {
        messageContainerBinding.message.setInputImageCallback(inputImageCallback)
    }

    private fun clearMessageContainer() {
        messageContainerBinding.message.text?.clear()
        submitThumbnailList(emptyList())
    }

    /**
     * The default is evaluated at call time, so send is enabled when thumbnails are attached or
     * the text is not blank; only the button update is posted.
     */
    fun setSendState(isEnabled: Boolean = isMmsAttached || isValidMessage()) {
        post { toolbarBinding.send.isEnabled = isEnabled }
    }

    fun requestComposerFocus() {
        post {
            with(messageContainerBinding.message) {
                requestFocus()
                ViewUtil.showKeyboard(context, this)
            }
        }
    }

    private fun isValidMessage(): Boolean =
        !messageContainerBinding.message.text.isNullOrBlank()

    fun setMediaAdapters(galleryAdapter: MediaGalleryAdapter, thumbnailAdapter: MmsThumbnailAdapter) {
        this.galleryAdapter = galleryAdapter
        this.thumbnailAdapter = thumbnailAdapter
        toolbarBinding.galleryView.adapter = galleryAdapter
        messageContainerBinding.thumbnailContainer.adapter = thumbnailAdapter
    }

    fun setToolbarClickListener(toolbarListener: MessageToolbarActions) {
        toolbarBinding.apply {
            toggleGalleryAction.setOnClickListener { toolbarListener.toggleGallery() }
            captureImageAction.setOnClickListener { toolbarListener.captureImage() }
            send.setOnClickListener { toolbarListener.send(getMessageText()) }
        }
    }

    fun setFocusListener(listener: View.OnFocusChangeListener) {
        messageContainerBinding.message.onFocusChangeListener = listener
    }

    fun openGallery(activity: FragmentActivity, galleryHeight: Int) {
        // -1 keeps the gallery's current height.
        if (galleryHeight != -1) {
            toolbarBinding.galleryView.layoutParams.height = galleryHeight
        }

        ViewUtil.closeKeyboard(activity)
        messageContainerBinding.message.clearFocus()
        // Pan mode shifts the window instead of resizing it while a keyboard is shown.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        toolbarBinding.apply {
            toggleGalleryAction.isSelected = true
            galleryView.visibility = View.VISIBLE
        }
    }

    fun closeGallery() {
        toolbarBinding.apply {
            toggleGalleryAction.isSelected = false
            galleryView.visibility = View.GONE
        }
    }

    fun showMediaButtons() = with(toolbarBinding) {
        toggleGalleryAction.visibility = View.VISIBLE
        captureImageAction.visibility = View.VISIBLE
    }

    fun hideMediaButtons() = with(toolbarBinding) {
        toggleGalleryAction.visibility = View.GONE
        captureImageAction.visibility = View.GONE
    }

    fun setWarningMessage(message: String? = null) {
        with(toolbarBinding.warningMessage) {
            // Null or empty hides the label; text is replaced only for non-null input, so null
            // keeps the old text while hidden.
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            message?.let { text = it }
        }
    }

    fun submitGalleryList(galleryItems: List<GalleryItem>) {
        galleryAdapter?.submitList(galleryItems)
    }

    fun submitThumbnailList(thumbnails: List<MmsThumbnail>) {
        // isMmsAttached follows the new list at once, while the scroll to the last thumbnail is
        // posted to run later.
        messageContainerBinding.thumbnailContainer.adapter?.notifyDataSetChanged()
        thumbnailAdapter?.submitList(thumbnails)

        isMmsAttached = if (thumbnails.isNotEmpty()) {
            post { messageContainerBinding.thumbnailContainer.scrollToPosition(thumbnails.lastIndex) }
            true
        } else {
            false
        }
    }

    fun resetToolbar() {
        // Clearing the text fires the text watchers before the empty thumbnail list is submitted.
        clearMessageContainer()
    }

    fun startEditMode(originalText: String) {
        setMessageText(originalText)
        toolbarBinding.apply {
            // Media buttons stay hidden while editing and come back in stopEditMode.
            toggleGalleryAction.visibility = View.GONE
            captureImageAction.visibility = View.GONE
        }
    }

    fun stopEditMode() {
        setMessageText("")
        toolbarBinding.apply {
            toggleGalleryAction.visibility = View.VISIBLE
            captureImageAction.visibility = View.VISIBLE
        }
    }

    private fun findCurrentMentionQuery(query: String, index: Int, cutAtIndex: Boolean = true): Pair<Int, Int>? {
        val matcher = mentionPattern.matcher(query)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val suffix = if (cutAtIndex) index else end

            // expand the search
            var startIndex = start - 1
            // Walks left to the whitespace before the word, or to -1 at the start of the text.
            while (startIndex >= 0 && !query[startIndex].isWhitespace()) {
                startIndex--
            }

            // drop the whitespace character we accidentally consumed
            startIndex++
            val hashtag = query[startIndex]

            // check if the current mention query is in the bounds of the matched pattern
            if (start <= index && index <= end) {
                // the word containing the match has to begin with '@' or '#'
                if (hashtag == '@' || hashtag == '#') {
                    return Pair(start, suffix)
                }
            }
        }

        return null
    }
}
