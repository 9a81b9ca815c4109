/*
 * Wraps the activity_map_view layout, whose only bound view is its LinearLayout root; that root is
 * exposed both through getRoot and as lRoot.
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

public final class ActivityMapViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lRoot;

  private ActivityMapViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lRoot) {
    this.rootView = rootView;
    this.lRoot = lRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapViewBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, the only check is on the argument itself; a null root
    // throws here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // lRoot and the stored root are the same object; a root of any other type fails this cast with
    // ClassCastException.
    LinearLayout lRoot = (LinearLayout) rootView;

    return new ActivityMapViewBinding((LinearLayout) rootView, lRoot);
  }
}
