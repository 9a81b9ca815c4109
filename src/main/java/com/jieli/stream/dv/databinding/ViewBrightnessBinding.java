/*
 * Binds view_brightness, a LinearLayout root holding a single VerticalSeekBar. The inflate
 * overloads pass the inflated root to bind, which finds the seek bar by id and stores it with the
 * root in final fields. A missing seek bar makes bind throw, so every returned binding has both
 * views.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.verticalseekbar.VerticalSeekBar;
import com.jieli.stream.dv.R;

public final class ViewBrightnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VerticalSeekBar viewBrightnessSeekProgress;

  private ViewBrightnessBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalSeekBar viewBrightnessSeekProgress) {
    this.rootView = rootView;
    this.viewBrightnessSeekProgress = viewBrightnessSeekProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; attachment is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrightnessBinding bind(@NonNull View rootView) {
    // Any missing required view aborts binding with its resource name.
    int id;
    missingId: {
      // The generic findViewById cast happens on assignment, so if the id belongs to a view that
      // is not a VerticalSeekBar this throws ClassCastException rather than returning null.
      VerticalSeekBar viewBrightnessSeekProgress = rootView.findViewById(R.id.view_brightness_seek_progress);
      if (viewBrightnessSeekProgress == null) {
        id = R.id.view_brightness_seek_progress;
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout.
      return new ViewBrightnessBinding((LinearLayout) rootView, viewBrightnessSeekProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
