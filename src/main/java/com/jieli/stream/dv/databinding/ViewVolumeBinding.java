/*
 * Binds the view_volume layout, a LinearLayout root holding one VerticalSeekBar,
 * view_volume_seek_progress. Both inflate overloads end in bind, which finds that seek bar once
 * and keeps it in a final field.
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

public final class ViewVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * VerticalSeekBar comes from a separate widget package, so its class must be present for this
   * binding to compile and inflate.
   */
  @NonNull
  public final VerticalSeekBar viewVolumeSeekProgress;

  private ViewVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull VerticalSeekBar viewVolumeSeekProgress) {
    this.rootView = rootView;
    this.viewVolumeSeekProgress = viewVolumeSeekProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView below does, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVolumeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.view_volume_seek_progress;
      // If the view with this id is not a VerticalSeekBar, the assignment throws
      // ClassCastException and the id is not reported as missing.
      VerticalSeekBar viewVolumeSeekProgress = rootView.findViewById(id);
      if (viewVolumeSeekProgress == null) {
        break missingId;
      }

      return new ViewVolumeBinding((LinearLayout) rootView, viewVolumeSeekProgress);
    }
    // Only one id is tried, so this branch always reports view_volume_seek_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
