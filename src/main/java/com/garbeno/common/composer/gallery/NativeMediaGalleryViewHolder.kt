package com.garbeno.common.composer.gallery

import androidx.recyclerview.widget.RecyclerView
import com.garbeno.common.databinding.AcNativeGalleryButtonItemBinding

/** The gallery's button cells ("Gallery", "All media"): the label alone. */
internal class NativeMediaGalleryViewHolder(
    private val binding: AcNativeGalleryButtonItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: NativeGalleryItem) {
        binding.galleryText.text = item.text
    }
}
