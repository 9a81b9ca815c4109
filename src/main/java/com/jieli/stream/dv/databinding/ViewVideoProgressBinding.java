/*
 * Binds the view_video_progress layout, a LinearLayout with fast-backward and fast-forward
 * ImageViews and a TextView. inflate builds the tree and passes it to bind, which resolves the
 * three children in that order and stores them in final fields. A missing child ends in a
 * NullPointerException that names its id, so a returned binding always has all three views.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ViewVideoProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * ImageView is the declared type, so a view with this id of another class throws
   * ClassCastException at lookup instead of the missing-view error.
   */
  @NonNull
  public final ImageView viewVideoFastBackward;

  @NonNull
  public final ImageView viewVideoFastForward;

  @NonNull
  public final TextView viewVideoTv;

  private ViewVideoProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView viewVideoFastBackward, @NonNull ImageView viewVideoFastForward,
      @NonNull TextView viewVideoTv) {
    this.rootView = rootView;
    this.viewVideoFastBackward = viewVideoFastBackward;
    this.viewVideoFastForward = viewVideoFastForward;
    this.viewVideoTv = viewVideoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must place the returned root in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params, and attaching is done by hand below;
    // with attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.view_video_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The lookups stop at the first null, so if both ImageViews are missing, only
    // view_video_fast_backward is named.
    missingId: {
      id = R.id.view_video_fast_backward;
      ImageView viewVideoFastBackward = rootView.findViewById(id);
      if (viewVideoFastBackward == null) {
        break missingId;
      }

      id = R.id.view_video_fast_forward;
      ImageView viewVideoFastForward = rootView.findViewById(id);
      if (viewVideoFastForward == null) {
        break missingId;
      }

      id = R.id.view_video_tv;
      TextView viewVideoTv = rootView.findViewById(id);
      if (viewVideoTv == null) {
        break missingId;
      }

      // The root cast requires the view given to bind to be a LinearLayout.
      return new ViewVideoProgressBinding((LinearLayout) rootView, viewVideoFastBackward,
          viewVideoFastForward, viewVideoTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
