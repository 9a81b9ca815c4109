/*
 * Inflates the pop_center_contact_us layout and exposes only its LinearLayout root, with no child
 * view fields. bind skips all id lookups, so any non-null view cast to LinearLayout is accepted.
 * The inflate overloads return the root detached unless attachToParent is true.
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

public final class PopCenterContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopCenterContactUsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCenterContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCenterContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pop_center_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCenterContactUsBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation, and it reports the
    // parameter name "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the one remaining requirement: a root of any type other than LinearLayout throws
    // ClassCastException.
    return new PopCenterContactUsBinding((LinearLayout) rootView);
  }
}
