/*
 * Wraps the live_preview_video layout, which has a RelativeLayout root and exposes no child views.
 * bind only checks for null and casts. The binding serves just to inflate the layout and hand back
 * its root.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class LivePreviewVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LivePreviewVideoBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivePreviewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivePreviewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added by hand, which throws NullPointerException for
    // a null parent.
    View root = inflater.inflate(R.layout.live_preview_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivePreviewVideoBinding bind(@NonNull View rootView) {
    // Without this check a null root would reach the constructor as null, because bind makes no
    // lookups on it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LivePreviewVideoBinding((RelativeLayout) rootView);
  }
}
