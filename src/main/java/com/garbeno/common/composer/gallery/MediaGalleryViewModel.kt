/*
 * Tracks whether the composer's media gallery is open, loads its items when it opens, and measures
 * keyboard height to size it. toggleGallery flips the open state and, only on opening, fetches
 * media from the repository in viewModelScope and publishes the list. isKeyboardVisible records
 * keyboard and baseline heights that setGalleryHeight then subtracts, so it must run first.
 * setGalleryHeight and keyboardCallback both close an open gallery when the keyboard takes over.
 */
package com.garbeno.common.composer.gallery

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class MediaGalleryViewModel(
    private val resources: Resources,
    private val galleryRepo: MediaGalleryRepository
) : ViewModel() {
    private companion object {
        @Deprecated("Needs to be removed when we can get the height of the keyboard") private const val ALL_MEDIA_BUTTON_MIN_ITEMS = 8
    }

    private val _mediaFilesLiveData = MutableLiveData<List<GalleryItem>>(listOf())
    fun getMediaFilesLiveData(): LiveData<List<GalleryItem>> = _mediaFilesLiveData

    private val _shouldShowGallery = MutableStateFlow(false)
    val shouldShowGallery: Flow<Boolean> get() = _shouldShowGallery

    fun isGalleryOpen(): Boolean = _shouldShowGallery.value

    fun toggleGallery(cacheName: String, omitVideoSizeRestriction: Boolean = true) {
        // updateAndGet flips the flag and returns the new value, so items load only on opening;
        // closing keeps the last published list.
        if (_shouldShowGallery.updateAndGet { !it }) {
            viewModelScope.launch {
                val galleryItems = mutableListOf<GalleryItem>()
                // Always add a "Gallery" button first.
                galleryItems.add(NativeGalleryItem(resources.getString(com.garbeno.common.R.string.ac_gallery)))

                galleryItems.addAll(galleryRepo.getMediaFromExternalStorage(cacheName, omitVideoSizeRestriction))

                // If we have more than 8 items, add an "All media" button at the end of the list.
                if (galleryItems.size > ALL_MEDIA_BUTTON_MIN_ITEMS) {
                    galleryItems.add(NativeGalleryItem(resources.getString(com.garbeno.common.R.string.ac_all_media)))
                }
                _mediaFilesLiveData.value = galleryItems
            }
        }
    }

    /**
     * Stays -1 until setGalleryHeight or a positive keyboardCallback height sets it.
     */
    var galleryHeight: Int = -1

    private var doesMessageHaveFocus = false

    private var keyboardHeight = -1
    private var extraScreenHeight = -1

    private fun setExtraScreenHeight(height: Int) {
        if (extraScreenHeight != -1)
            return
        extraScreenHeight = height
    }


    /**
     * Example: a first call with screen 2000 and bottom 1900 stores baseline 100 and returns
     * false; a later bottom of 1100 gives 900 > 100, so true.
     */
    fun isKeyboardVisible(rectBottom: Int, screenHeight: Int): Boolean {
        keyboardHeight = screenHeight - rectBottom
        //This is set only once, the first time the keyboard is open
        setExtraScreenHeight(keyboardHeight)
        return keyboardHeight > extraScreenHeight
    }

    fun setGalleryHeight() {
        // With those numbers the gallery height is 900 - 100 = 800.
        galleryHeight = keyboardHeight - extraScreenHeight
        if (_shouldShowGallery.value && doesMessageHaveFocus) {
            toggleGallery("")
        }
    }

    val messageFocusChangedListener =
        View.OnFocusChangeListener { _, hasFocus ->
            doesMessageHaveFocus = hasFocus
        }

    fun keyboardCallback(isVisible: Boolean, height: Int) {
        // Zero or negative heights keep the previous value.
        if (height > 0) {
            galleryHeight = height
        }

        if (isVisible && isGalleryOpen()) {
            toggleGallery("")
        }
    }
}
