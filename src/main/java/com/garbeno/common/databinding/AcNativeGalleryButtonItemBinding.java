/*
 * Binds a gallery button item whose root ConstraintLayout contains a galleryText label. bind looks
 * up only that one child; the nativeGallery field is the root itself, so getRoot and nativeGallery
 * return the same object.
 */
package com.garbeno.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.common.R;

public final class AcNativeGalleryButtonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView galleryText;

  @NonNull
  public final ConstraintLayout nativeGallery;

  private AcNativeGalleryButtonItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView galleryText, @NonNull ConstraintLayout nativeGallery) {
    this.rootView = rootView;
    this.galleryText = galleryText;
    this.nativeGallery = nativeGallery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcNativeGalleryButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcNativeGalleryButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params without attaching; addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ac_native_gallery_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when rootView lacks galleryText; otherwise returns a binding that
   * holds the root twice.
   */
  @NonNull
  public static AcNativeGalleryButtonItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.galleryText;
      TextView galleryText = ViewBindings.findChildViewById(rootView, id);
      if (galleryText == null) {
        break missingId;
      }

      // Reached only after galleryText is found, so a root of another type throws
      // ClassCastException here rather than the missing-view exception.
      ConstraintLayout nativeGallery = (ConstraintLayout) rootView;

      return new AcNativeGalleryButtonItemBinding((ConstraintLayout) rootView, galleryText,
          nativeGallery);
    }
    // Only galleryText can fail, so this message always names it, ending with
    // package:id/galleryText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
