/*
 * Binds the dialer_number layout: a root ConstraintLayout holding a title and a subTitle TextView.
 * Both inflate overloads build the tree and defer to bind, which resolves subTitle and then title
 * by id. It constructs the binding only when both exist; a missing view ends in an exception
 * carrying that view's resource name.
 */
package com.garbeno.room.controller.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.room.controller.core.ui.R;

public final class DialerNumberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  private DialerNumberBinding(@NonNull ConstraintLayout rootView, @NonNull TextView subTitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach set to false so that it returns this layout's root instead of the
    // parent, which is the view bind must be given.
    View root = inflater.inflate(R.layout.dialer_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialerNumberBinding((ConstraintLayout) rootView, subTitle, title);
    }
    // Reached only after a break, with id still holding the last id tried, which is the one whose
    // view was not found: for example title, when subTitle resolved but title did not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
