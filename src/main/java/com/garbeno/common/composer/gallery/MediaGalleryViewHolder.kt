/*
 * Binds one MediaGalleryItem into its row: Glide loads the uri as a center-cropped bitmap with
 * rounded corners into the thumbnail, showing a placeholder drawable meanwhile, and four overlay
 * views are toggled from the item's flags. Each flag sets its views both ways, so a recycled row
 * never keeps a previous item's overlays.
 */
package com.garbeno.common.composer.gallery

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garbeno.common.R
import com.garbeno.common.databinding.AcMediaGalleryItemBinding

internal class MediaGalleryViewHolder(
    private val binding: AcMediaGalleryItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(mediaItem: MediaGalleryItem) {
        // Loading into the same thumbnail target replaces any earlier request on that view, so a
        // fast rebind of a recycled row does not show the old image.
        Glide.with(binding.root)
            .asBitmap()
            .load(mediaItem.uri)
            .apply(
                RequestOptions().transform(
                    CenterCrop(), RoundedCorners(15)
                )
            )
            .placeholder(R.drawable.ac_rounded_corners)
            .into(binding.thumbnail)

        binding.videoIcon.visibility = if (mediaItem.isVideo) View.VISIBLE else View.GONE
        // The shared mask shows for either state; a too-large item that is also selected shows the
        // mask plus both the too-large and selected views.
        binding.mask.visibility =
            if (mediaItem.isTooLarge || mediaItem.isSelected) View.VISIBLE else View.GONE
        binding.fileTooLarge.visibility = if (mediaItem.isTooLarge) View.VISIBLE else View.GONE
        binding.fileSelected.visibility = if (mediaItem.isSelected) View.VISIBLE else View.GONE
        binding.fileSelectedBackground.visibility =
            if (mediaItem.isSelected) View.VISIBLE else View.GONE
    }
}
