/*
 * Binds a header layout whose root is one TextView, exposed both by getRoot and as tvDate; the
 * inflate overloads hand the parsed root to bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class NineGridGroupItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDate;

  private NineGridGroupItemBinding(@NonNull TextView rootView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NineGridGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NineGridGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets layout params during inflation; the flag then decides attachment, and it
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.nine_grid_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineGridGroupItemBinding bind(@NonNull View rootView) {
    // No findViewById call here could fail, so a null root is rejected explicitly instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvDate is the root itself rather than a child found by id, so both fields hold one view and
    // no missing-id error can occur; a root of another class throws ClassCastException.
    TextView tvDate = (TextView) rootView;

    return new NineGridGroupItemBinding((TextView) rootView, tvDate);
  }
}
