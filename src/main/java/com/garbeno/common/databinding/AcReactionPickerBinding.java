/*
 * Finds the reaction picker layout's required child views by ID and holds them as typed fields.
 * bind looks them up one at a time and throws a NullPointerException naming the first one it
 * cannot find. Both inflate overloads inflate the layout without attaching it, then optionally add
 * it to the parent, then call bind. The root ConstraintLayout is exposed both as getRoot() and as
 * container.
 */
package com.garbeno.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.common.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of ac_reaction_picker that the reaction picker uses; the root is the container.
 */
public final class AcReactionPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView noResultsFound;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout reactionCategoryContainer;

  @NonNull
  public final LinearLayoutCompat reactionCategoryList;

  @NonNull
  public final TextInputLayout reactionFilter;

  @NonNull
  public final RecyclerView reactionList;

  private AcReactionPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noResultsFound, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout reactionCategoryContainer,
      @NonNull LinearLayoutCompat reactionCategoryList, @NonNull TextInputLayout reactionFilter,
      @NonNull RecyclerView reactionList) {
    this.rootView = rootView;
    // container and rootView are the same object: the layout's root is the picker's container.
    this.container = rootView;
    this.noResultsFound = noResultsFound;
    this.progressBar = progressBar;
    this.reactionCategoryContainer = reactionCategoryContainer;
    this.reactionCategoryList = reactionCategoryList;
    this.reactionFilter = reactionFilter;
    this.reactionList = reactionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcReactionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcReactionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand if asked. parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.ac_reaction_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcReactionPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a break leaves the missing view's ID in id
    // for the error message.
    missingId: {
      id = R.id.noResultsFound;
      TextView noResultsFound = ViewBindings.findChildViewById(rootView, id);
      if (noResultsFound == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reactionCategoryContainer;
      FrameLayout reactionCategoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (reactionCategoryContainer == null) {
        break missingId;
      }

      id = R.id.reactionCategoryList;
      LinearLayoutCompat reactionCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (reactionCategoryList == null) {
        break missingId;
      }

      id = R.id.reactionFilter;
      TextInputLayout reactionFilter = ViewBindings.findChildViewById(rootView, id);
      if (reactionFilter == null) {
        break missingId;
      }

      id = R.id.reactionList;
      RecyclerView reactionList = ViewBindings.findChildViewById(rootView, id);
      if (reactionList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new AcReactionPickerBinding((ConstraintLayout) rootView, noResultsFound, progressBar,
          reactionCategoryContainer, reactionCategoryList, reactionFilter, reactionList);
    }
    // getResourceName gives the package, type and entry name of the ID, which makes the missing
    // view easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
