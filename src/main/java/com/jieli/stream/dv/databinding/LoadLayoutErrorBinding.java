/*
 * Binds the load_layout_error layout, whose LinearLayout root is the only view exposed. It is
 * stored both as the private root and as the public llError field. bind does no child lookups.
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

public final class LoadLayoutErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llError;

  private LoadLayoutErrorBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llError) {
    this.rootView = rootView;
    this.llError = llError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadLayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadLayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and that call throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.load_layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadLayoutErrorBinding bind(@NonNull View rootView) {
    // This check is the only thing in bind that rejects a null root, since no findViewById call
    // would fail on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llError and the root are the same object; a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout llError = (LinearLayout) rootView;

    return new LoadLayoutErrorBinding((LinearLayout) rootView, llError);
  }
}
