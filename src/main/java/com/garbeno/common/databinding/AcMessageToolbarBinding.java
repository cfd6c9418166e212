/*
 * Binds the message toolbar layout and nests an AcMessageContainerBinding for its included message
 * container. bind resolves five direct children by id, plus the include, in declaration order, so
 * the first failure decides the exception, whether it occurs in this layout or inside the include.
 * The root ConstraintLayout and all child bindings are held in final fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.common.R;

public final class AcMessageToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView captureImageAction;

  @NonNull
  public final RecyclerView galleryView;

  /**
   * A nested binding rather than a view: its children are reached through messageContainer.message
   * and its siblings, and its root through getRoot.
   */
  @NonNull
  public final AcMessageContainerBinding messageContainer;

  @NonNull
  public final ImageView send;

  @NonNull
  public final ImageView toggleGalleryAction;

  @NonNull
  public final TextView warningMessage;

  private AcMessageToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView captureImageAction, @NonNull RecyclerView galleryView,
      @NonNull AcMessageContainerBinding messageContainer, @NonNull ImageView send,
      @NonNull ImageView toggleGalleryAction, @NonNull TextView warningMessage) {
    this.rootView = rootView;
    this.captureImageAction = captureImageAction;
    this.galleryView = galleryView;
    this.messageContainer = messageContainer;
    this.send = send;
    this.toggleGalleryAction = toggleGalleryAction;
    this.warningMessage = warningMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcMessageToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcMessageToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ac_message_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcMessageToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.captureImageAction;
      ImageView captureImageAction = ViewBindings.findChildViewById(rootView, id);
      if (captureImageAction == null) {
        break missingId;
      }

      id = R.id.galleryView;
      RecyclerView galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      // Looked up as a plain View because it is the root of the included layout; the nested bind
      // checks its concrete type.
      View messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }
      // Runs before send is checked, so a missing view inside the include throws from
      // AcMessageContainerBinding.bind, naming its inner id (for example charCount), even if send
      // is also absent.
      AcMessageContainerBinding binding_messageContainer = AcMessageContainerBinding.bind(messageContainer);

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.toggleGalleryAction;
      ImageView toggleGalleryAction = ViewBindings.findChildViewById(rootView, id);
      if (toggleGalleryAction == null) {
        break missingId;
      }

      id = R.id.warningMessage;
      TextView warningMessage = ViewBindings.findChildViewById(rootView, id);
      if (warningMessage == null) {
        break missingId;
      }

      return new AcMessageToolbarBinding((ConstraintLayout) rootView, captureImageAction,
          galleryView, binding_messageContainer, send, toggleGalleryAction, warningMessage);
    }
    // Only ids from this layout reach here, because failures inside the included container have
    // already thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
