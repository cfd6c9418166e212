/*
 * Accepts images that a soft keyboard commits as rich content and hands each one to a registered
 * callback. When the editor opens an input connection, it advertises GIF, JPEG and PNG support. It
 * then wraps the connection so committed content passes through a listener. That listener requests
 * read access when the flag asks for it, reads the URI and first MIME type, and forwards them to
 * the callback set through setInputImageCallback.
 */
package com.garbeno.common.composer.toolbar

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

class ImageEditText : TextWatcherEditText {

    /**
     * Null until set; with no callback, committed content is still reported as accepted.
     */
    private var inputImageCallback: InputImageCallback? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    fun setInputImageCallback(inputImageCallback: InputImageCallback?) {
        this.inputImageCallback = inputImageCallback
    }

    interface InputImageCallback {
        fun onCommitContent(context: Context, contentUri: Uri, mimeType: String)
    }

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
        val inputConnection: InputConnection? = super.onCreateInputConnection(editorInfo)

        // Keyboards use these types to decide which content to offer here; other image types are
        // not advertised.
        EditorInfoCompat.setContentMimeTypes(
            editorInfo,
            arrayOf("image/gif", "image/jpeg", "image/png")
        )

        val callback = InputConnectionCompat.OnCommitContentListener { inputContentInfo: InputContentInfoCompat, flags: Int, _: Bundle? ->
            val lacksPermission = (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0

            // The flag asks the receiver to take read permission on the URI; if that request
            // throws, the content is declined.
            if (lacksPermission) {
                try {
                    inputContentInfo.requestPermission()
                } catch (e: Exception) {
                    return@OnCommitContentListener false
                }
            }

            try {
                val contentUri = inputContentInfo.contentUri
                // Only the first MIME type of the description is forwarded.
                val mimeType =  inputContentInfo.description.getMimeType(0)
                // Errors from the callback are logged, and the listener reports the content as not
                // accepted.
                inputImageCallback?.onCommitContent(context, contentUri, mimeType)
            } catch (e: Exception) {
                Log.e(TAG, "Error onCommitContent in onCreateInputConnection", e)
                return@OnCommitContentListener false
            }

            // Content is handled here; no need to offer it to other apps.
            true
        }

        return InputConnectionCompat.createWrapper(inputConnection!!, editorInfo, callback)
    }

    companion object {
        @Deprecated("We should create TAG from class name")
        private const val TAG = "ImageEditText"
    }
}
