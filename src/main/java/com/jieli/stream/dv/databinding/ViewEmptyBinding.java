/*
 * Binds view_empty, a LinearLayout root with one TextView, text_empty_tips. bind finds that view,
 * keeps it and the root in final fields, and throws with the id's resource name if the view is
 * missing.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ViewEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textEmptyTips;

  private ViewEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView textEmptyTips) {
    this.rootView = rootView;
    this.textEmptyTips = textEmptyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only; addView attaches when asked and needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyBinding bind(@NonNull View rootView) {
    // Any missing required view aborts binding with its resource name.
    int id;
    missingId: {
      TextView textEmptyTips = rootView.findViewById(R.id.text_empty_tips);
      if (textEmptyTips == null) {
        id = R.id.text_empty_tips;
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; any other root fails with
      // ClassCastException instead of the missing-view error.
      return new ViewEmptyBinding((LinearLayout) rootView, textEmptyTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
