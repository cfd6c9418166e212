/*
 * Binds a layout that pairs a Dialer with a close ImageButton under a root ConstraintLayout. The
 * inflate overloads produce the view tree and pass it to bind, which finds close and then dialer
 * by id. The binding is built only when both are present; otherwise bind throws with the resource
 * name of the missing id.
 */
package com.garbeno.room.controller.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.room.controller.core.ui.R;
import com.garbeno.room.controller.core.ui.view.Dialer;

public final class DialerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final Dialer dialer;

  private DialerDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton close,
      @NonNull Dialer dialer) {
    this.rootView = rootView;
    this.close = close;
    this.dialer = dialer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root detached and without layout parameters taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach off lets the parent supply layout parameters yet still
    // returns this layout's root, which is what bind has to receive.
    View root = inflater.inflate(R.layout.dialer_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // close is looked up before dialer, so when both are absent the exception names close.
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dialer;
      Dialer dialer = ViewBindings.findChildViewById(rootView, id);
      if (dialer == null) {
        break missingId;
      }

      return new DialerDialogBinding((ConstraintLayout) rootView, close, dialer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
