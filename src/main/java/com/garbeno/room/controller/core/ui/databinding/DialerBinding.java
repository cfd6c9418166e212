/*
 * Binds the dialer layout: a number entry field, a backspace image, a call button and twelve
 * DialerNumber keys for the digits zero to nine plus star and pound, next to a numbers
 * ConstraintLayout. Callers either inflate the layout through an inflate overload or pass an
 * existing tree to bind. In both cases bind looks up each child by id in a fixed order and stores
 * it in a public final field. The first child it cannot find stops the lookup and raises an
 * exception naming that id, so a returned binding always holds every view.
 */
package com.garbeno.room.controller.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbeno.room.controller.core.ui.R;
import com.garbeno.room.controller.core.ui.view.DialerNumber;
import com.google.android.material.button.MaterialButton;

public final class DialerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backspace;

  @NonNull
  public final MaterialButton call;

  @NonNull
  public final DialerNumber eight;

  @NonNull
  public final DialerNumber five;

  @NonNull
  public final DialerNumber four;

  @NonNull
  public final DialerNumber nine;

  @NonNull
  public final EditText number;

  @NonNull
  public final ConstraintLayout numbers;

  @NonNull
  public final DialerNumber one;

  @NonNull
  public final DialerNumber pound;

  @NonNull
  public final DialerNumber seven;

  @NonNull
  public final DialerNumber six;

  @NonNull
  public final DialerNumber star;

  @NonNull
  public final DialerNumber three;

  @NonNull
  public final DialerNumber two;

  @NonNull
  public final DialerNumber zero;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * argument was found; the parameters follow the same alphabetical order as the fields.
   */
  private DialerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backspace,
      @NonNull MaterialButton call, @NonNull DialerNumber eight, @NonNull DialerNumber five,
      @NonNull DialerNumber four, @NonNull DialerNumber nine, @NonNull EditText number,
      @NonNull ConstraintLayout numbers, @NonNull DialerNumber one, @NonNull DialerNumber pound,
      @NonNull DialerNumber seven, @NonNull DialerNumber six, @NonNull DialerNumber star,
      @NonNull DialerNumber three, @NonNull DialerNumber two, @NonNull DialerNumber zero) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.call = call;
    this.eight = eight;
    this.five = five;
    this.four = four;
    this.nine = nine;
    this.number = number;
    this.numbers = numbers;
    this.one = one;
    this.pound = pound;
    this.seven = seven;
    this.six = six;
    this.star = star;
    this.three = three;
    this.two = two;
    this.zero = zero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching makes the inflater return this layout's root
    // rather than the parent, so bind receives the view it expects; addView below attaches it only
    // on request.
    View root = inflater.inflate(R.layout.dialer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Views are checked in alphabetical order of their field names, and that order decides which
      // id is reported when several are missing: with both call and zero absent, the lookup stops
      // at call and the message names call.
      id = R.id.backspace;
      ImageView backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = R.id.call;
      MaterialButton call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.eight;
      DialerNumber eight = ViewBindings.findChildViewById(rootView, id);
      if (eight == null) {
        break missingId;
      }

      id = R.id.five;
      DialerNumber five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.four;
      DialerNumber four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = R.id.nine;
      DialerNumber nine = ViewBindings.findChildViewById(rootView, id);
      if (nine == null) {
        break missingId;
      }

      id = R.id.number;
      EditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.numbers;
      ConstraintLayout numbers = ViewBindings.findChildViewById(rootView, id);
      if (numbers == null) {
        break missingId;
      }

      id = R.id.one;
      DialerNumber one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = R.id.pound;
      DialerNumber pound = ViewBindings.findChildViewById(rootView, id);
      if (pound == null) {
        break missingId;
      }

      id = R.id.seven;
      DialerNumber seven = ViewBindings.findChildViewById(rootView, id);
      if (seven == null) {
        break missingId;
      }

      id = R.id.six;
      DialerNumber six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }

      id = R.id.star;
      DialerNumber star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.three;
      DialerNumber three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = R.id.two;
      DialerNumber two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      id = R.id.zero;
      DialerNumber zero = ViewBindings.findChildViewById(rootView, id);
      if (zero == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast requires the bound root to be a
      // ConstraintLayout.
      return new DialerBinding((ConstraintLayout) rootView, backspace, call, eight, five, four,
          nine, number, numbers, one, pound, seven, six, star, three, two, zero);
    }
    // getResourceName turns the integer id that was current at the break into its full name of the
    // form package:id/entry, so the message shows an entry such as star instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
