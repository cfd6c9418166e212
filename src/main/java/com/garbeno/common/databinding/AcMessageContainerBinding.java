/*
 * Binds the ac_message_container layout: a ConstraintLayout root with a character-count text, an
 * ImageEditText message field and a RecyclerView of thumbnails. inflate creates the tree and calls
 * bind, which resolves the three ids in order and throws naming the first absent one.
 * AcMessageToolbarBinding also calls bind on an included view, so this class serves both
 * standalone and nested use.
 */
package com.garbeno.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.common.R;
import com.garbeno.common.composer.toolbar.ImageEditText;

/**
 * Fields are assigned once in the private constructor and hold views from rootView's tree.
 */
public final class AcMessageContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView charCount;

  @NonNull
  public final ImageEditText message;

  @NonNull
  public final RecyclerView thumbnailContainer;

  private AcMessageContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView charCount, @NonNull ImageEditText message,
      @NonNull RecyclerView thumbnailContainer) {
    this.rootView = rootView;
    this.charCount = charCount;
    this.message = message;
    this.thumbnailContainer = thumbnailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcMessageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMessageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.ac_message_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcMessageContainerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.charCount;
      TextView charCount = ViewBindings.findChildViewById(rootView, id);
      if (charCount == null) {
        break missingId;
      }

      id = R.id.message;
      // The found view is typed as ImageEditText, so a view of another type with this id fails
      // with ClassCastException at this assignment.
      ImageEditText message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.thumbnailContainer;
      RecyclerView thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      return new AcMessageContainerBinding((ConstraintLayout) rootView, charCount, message,
          thumbnailContainer);
    }
    // Example: a layout lacking charCount stops at the first check, so the message names charCount
    // even if the other two views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
