/*
 * Binds the ac_media_thumbnail layout: a ConstraintLayout root holding a removeMediaItem image and
 * a thumbnail image. inflate builds the tree and defers to bind, which resolves both ids in order
 * and throws on the first one not found.
 */
package com.garbeno.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.common.R;

public final class AcMediaThumbnailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView removeMediaItem;

  @NonNull
  public final ImageView thumbnail;

  private AcMediaThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView removeMediaItem, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.removeMediaItem = removeMediaItem;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcMediaThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMediaThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps its layout params. addView then attaches
    // the view, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ac_media_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcMediaThumbnailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.removeMediaItem;
      ImageView removeMediaItem = ViewBindings.findChildViewById(rootView, id);
      if (removeMediaItem == null) {
        break missingId;
      }

      // Reached only when removeMediaItem was found, so if both children are absent the error
      // names removeMediaItem.
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The root is cast only after both children resolve, so a missing child is reported before a
      // wrong root type.
      return new AcMediaThumbnailBinding((ConstraintLayout) rootView, removeMediaItem, thumbnail);
    }
    // id holds whichever lookup failed before the break, and getResourceName turns it into a
    // readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
