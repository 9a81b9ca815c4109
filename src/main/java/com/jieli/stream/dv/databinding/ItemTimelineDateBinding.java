/*
 * Binds the item_timeline_date layout, whose only view is a TextView serving as both root and
 * tvDate. bind validates and casts the root without any child lookup.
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

public final class ItemTimelineDateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDate;

  private ItemTimelineDateBinding(@NonNull TextView rootView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater reads the parent's layout params but does not attach the view. attachToParent
    // true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_timeline_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineDateBinding bind(@NonNull View rootView) {
    // This explicit check is the sole failure path for a null root, since no ID lookup happens.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvDate is the same object as rootView. A root of another type throws ClassCastException
    // here.
    TextView tvDate = (TextView) rootView;

    return new ItemTimelineDateBinding((TextView) rootView, tvDate);
  }
}
