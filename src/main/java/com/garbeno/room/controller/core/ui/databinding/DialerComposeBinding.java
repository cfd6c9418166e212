/*
 * Binds a layout whose root ConstraintLayout holds a single Dialer view and exposes that view as a
 * typed field. The inflate overloads build the tree and pass it to bind, which looks up the Dialer
 * by id and fails with an exception naming the id if it is absent.
 */
package com.garbeno.room.controller.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.room.controller.core.ui.R;
import com.garbeno.room.controller.core.ui.view.Dialer;

public final class DialerComposeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Dialer dialer;

  private DialerComposeBinding(@NonNull ConstraintLayout rootView, @NonNull Dialer dialer) {
    this.rootView = rootView;
    this.dialer = dialer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the layout's own root as the returned view; the manual addView does
    // the attaching only when asked.
    View root = inflater.inflate(R.layout.dialer_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerComposeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dialer;
      Dialer dialer = ViewBindings.findChildViewById(rootView, id);
      if (dialer == null) {
        break missingId;
      }

      // The cast means bind accepts only a root that is a ConstraintLayout; any other view type
      // fails here with a ClassCastException.
      return new DialerComposeBinding((ConstraintLayout) rootView, dialer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
