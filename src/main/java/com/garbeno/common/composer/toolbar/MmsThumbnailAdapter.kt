/*
 * Shows media thumbnails in a RecyclerView and reports remove or view taps to the caller through
 * the constructor callback. ListAdapter diffs each submitted list with DIFFER, which matches rows
 * by id and then by data-class equality, so only changed rows rebind. Each bound row loads its
 * image through Glide and wires both click targets to the callback with that row's item.
 */
package com.garbeno.common.composer.toolbar

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garbeno.common.R
import com.garbeno.common.databinding.AcMediaThumbnailBinding
import java.io.File

class MmsThumbnailAdapter(
    private val onClickThumbnail: (MmsThumbnail, action: ThumbnailAction) -> Unit
) :
    ListAdapter<MmsThumbnail, MmsThumbnailAdapter.MmsThumbnailViewHolder>(DIFFER) {

    private companion object {
        private val DIFFER = object : DiffUtil.ItemCallback<MmsThumbnail>() {
            override fun areItemsTheSame(oldItem: MmsThumbnail, newItem: MmsThumbnail): Boolean {
                // The id comes from the uri, so an item whose uri was replaced is treated as a
                // different row.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MmsThumbnail, newItem: MmsThumbnail): Boolean {
                // Data-class equality compares all four constructor properties, so a change to any
                // of them triggers a rebind.
                return oldItem == newItem
            }
        }
    }

    enum class ThumbnailAction {
        RemoveThumbnail,
        ViewThumbnail
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MmsThumbnailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = AcMediaThumbnailBinding.inflate(inflater, parent, false)
        return MmsThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MmsThumbnailViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
        // The listeners capture the item bound at this moment, and a later rebind replaces them.
        holder.binding.removeMediaItem.setOnClickListener {
            onClickThumbnail(item, ThumbnailAction.RemoveThumbnail)
        }
        holder.binding.thumbnail.setOnClickListener {
            onClickThumbnail(item, ThumbnailAction.ViewThumbnail)
        }
    }

    class MmsThumbnailViewHolder(val binding: AcMediaThumbnailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(thumbnail: MmsThumbnail) {
            // Builds a File from the uri's string form, so the image is read from that path on
            // disk, centre-cropped and given 15-pixel rounded corners.
            Glide.with(this.binding.root).load(File(thumbnail.uri.toString()))
                .apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(15),
                    )
                )
                .placeholder(R.drawable.ac_rounded_corners)
                .into(binding.thumbnail)
        }
    }
}
