/*
 * Binds a media gallery cell. inflate builds the view tree from ac_media_gallery_item and hands it
 * to bind, which finds six child views by id and stores them, with the root, in final fields.
 * Lookups run in a fixed order and stop at the first absent view, so the error names the earliest
 * missing id. The mediaItem field is not looked up; it is the root layout itself.
 */
package com.garbeno.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.common.R;

/**
 * Instances are built only through bind, and every field is non-null once construction succeeds.
 */
public final class AcMediaGalleryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fileSelected;

  @NonNull
  public final ImageView fileSelectedBackground;

  @NonNull
  public final TextView fileTooLarge;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView videoIcon;

  private AcMediaGalleryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fileSelected, @NonNull ImageView fileSelectedBackground,
      @NonNull TextView fileTooLarge, @NonNull ImageView mask,
      @NonNull ConstraintLayout mediaItem, @NonNull ImageView thumbnail,
      @NonNull ImageView videoIcon) {
    this.rootView = rootView;
    this.fileSelected = fileSelected;
    this.fileSelectedBackground = fileSelectedBackground;
    this.fileTooLarge = fileTooLarge;
    this.mask = mask;
    this.mediaItem = mediaItem;
    this.thumbnail = thumbnail;
    this.videoIcon = videoIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcMediaGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMediaGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. Calling with attachToParent true and a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.ac_media_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcMediaGalleryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.fileSelected;
      // findChildViewById returns null, rather than throwing, when no matching view exists; that
      // null drives the break below.
      ImageView fileSelected = ViewBindings.findChildViewById(rootView, id);
      if (fileSelected == null) {
        break missingId;
      }

      id = R.id.fileSelectedBackground;
      ImageView fileSelectedBackground = ViewBindings.findChildViewById(rootView, id);
      if (fileSelectedBackground == null) {
        break missingId;
      }

      id = R.id.fileTooLarge;
      TextView fileTooLarge = ViewBindings.findChildViewById(rootView, id);
      if (fileTooLarge == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // No lookup is needed because the root doubles as mediaItem. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before thumbnail is checked.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.videoIcon;
      ImageView videoIcon = ViewBindings.findChildViewById(rootView, id);
      if (videoIcon == null) {
        break missingId;
      }

      return new AcMediaGalleryItemBinding((ConstraintLayout) rootView, fileSelected,
          fileSelectedBackground, fileTooLarge, mask, mediaItem, thumbnail, videoIcon);
    }
    // Example: if mask is absent, id still holds R.id.mask here, and the message ends with that
    // resource name in package:id/mask form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
