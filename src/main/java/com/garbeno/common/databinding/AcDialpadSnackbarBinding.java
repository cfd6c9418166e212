/*
 * Wraps an inflated snackbar layout whose root is itself a DialpadSnackbarView and exposes no
 * child views. Both inflate overloads lead to bind, which only checks the root for null and casts
 * it.
 */
package com.garbeno.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garbeno.common.R;
import com.garbeno.common.snackbar.DialpadSnackbarView;

public final class AcDialpadSnackbarBinding implements ViewBinding {
  @NonNull
  private final DialpadSnackbarView rootView;

  private AcDialpadSnackbarBinding(@NonNull DialpadSnackbarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DialpadSnackbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static AcDialpadSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcDialpadSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. Attaching happens by hand below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ac_dialpad_snackbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcDialpadSnackbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    return new AcDialpadSnackbarBinding((DialpadSnackbarView) rootView);
  }
}
