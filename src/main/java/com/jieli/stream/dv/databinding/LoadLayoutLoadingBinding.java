/*
 * Binds the load_layout_loading layout, whose LinearLayout root is exposed both through getRoot
 * and as lLoading, with no child views resolved. Both inflate methods end in bind, which only
 * checks for null and casts.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class LoadLayoutLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lLoading;

  private LoadLayoutLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lLoading) {
    this.rootView = rootView;
    this.lLoading = lLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadLayoutLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the root to parent here and throws
    // NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.load_layout_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadLayoutLoadingBinding bind(@NonNull View rootView) {
    // An explicit check is needed, because with no lookups in bind a null root would otherwise be
    // stored without error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // lLoading is the root itself, so both fields point to one view; a non-LinearLayout root
    // throws ClassCastException.
    LinearLayout lLoading = (LinearLayout) rootView;

    return new LoadLayoutLoadingBinding((LinearLayout) rootView, lLoading);
  }
}
