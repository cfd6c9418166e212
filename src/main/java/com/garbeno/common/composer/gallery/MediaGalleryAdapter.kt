/*
 * Feeds gallery entries into a RecyclerView through ListAdapter, which diffs each submitted list
 * with DIFFER and asks this class for rows. getItemViewType reads each item's own viewType, and
 * onCreateViewHolder inflates the layout matching that constant. onBindViewHolder then binds the
 * item into that holder and sends taps anywhere on the row to the listener given at construction.
 */
package com.garbeno.common.composer.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.garbeno.common.databinding.AcMediaGalleryItemBinding
import com.garbeno.common.databinding.AcNativeGalleryButtonItemBinding

class MediaGalleryAdapter(
    private val mediaGalleryClickListener: (GalleryItem) -> Unit
) : ListAdapter<GalleryItem, RecyclerView.ViewHolder>(DIFFER) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the two GalleryItem constants are handled; any other viewType throws, so every
        // subclass must report one of them.
        when (viewType) {
            GalleryItem.TYPE_MEDIA -> {
                val binding = AcMediaGalleryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return MediaGalleryViewHolder(binding)
            }
            GalleryItem.TYPE_GALLERY_BUTTON -> {
                val binding = AcNativeGalleryButtonItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return NativeMediaGalleryViewHolder(binding)
            }
            else -> throw RuntimeException("unknown view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val galleryItem = getItem(position)
        // The branch uses the same viewType that chose the holder in onCreateViewHolder, so the
        // holder and item casts line up as long as each subclass reports its own constant.
        when (getItemViewType(position)) {
            GalleryItem.TYPE_MEDIA -> {
                (holder as? MediaGalleryViewHolder)?.bind(galleryItem as MediaGalleryItem)
            }
            GalleryItem.TYPE_GALLERY_BUTTON -> {
                (holder as? NativeMediaGalleryViewHolder)?.bind(galleryItem as NativeGalleryItem)
            }
        }

        // The listener is set again on each bind, so a recycled row reports the item it shows now,
        // not the one it first showed.
        holder.itemView.setOnClickListener {
            mediaGalleryClickListener(galleryItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    private companion object {
        @Suppress("MaxLineLength")
        private val DIFFER = object : DiffUtil.ItemCallback<GalleryItem>() {
            // Matching by id keeps a row in place when only its fields change, such as isSelected
            // flipping.
            override fun areItemsTheSame(oldItem: GalleryItem, newItem: GalleryItem): Boolean {
                return oldItem.id == newItem.id
            }

            // For MediaGalleryItem this is data class equality over uri and all three flags, so a
            // changed flag triggers a rebind of that row.
            override fun areContentsTheSame(oldItem: GalleryItem, newItem: GalleryItem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
