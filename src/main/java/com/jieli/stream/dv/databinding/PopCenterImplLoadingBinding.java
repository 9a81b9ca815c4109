/*
 * Inflates the pop_center_impl_loading layout and exposes its LinearLayout root, a ProgressBar, an
 * XPopup LoadingView and a title TextView. Both inflate overloads defer to bind, which checks the
 * three ids in order and throws on the first one that is absent. Callers then drive the progress
 * and title views through the public final fields.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;
import com.lxj.xpopup.widget.LoadingView;

public final class PopCenterImplLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadProgress;

  @NonNull
  public final LoadingView loadview;

  @NonNull
  public final TextView tvTitle;

  private PopCenterImplLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadProgress, @NonNull LoadingView loadview, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.loadProgress = loadProgress;
    this.loadview = loadview;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCenterImplLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCenterImplLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the result is the layout root and not parent; the addView below
    // attaches it and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_center_impl_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCenterImplLoadingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loadProgress;
      ProgressBar loadProgress = rootView.findViewById(id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.loadview;
      // The result is assigned to a LoadingView variable, so a view with this id that is not a
      // LoadingView fails with ClassCastException rather than the missing-view error.
      LoadingView loadview = rootView.findViewById(id);
      if (loadview == null) {
        break missingId;
      }

      // The resource id is tv_title while the field is tvTitle; the lookup depends only on the
      // resource id.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new PopCenterImplLoadingBinding((LinearLayout) rootView, loadProgress, loadview,
          tvTitle);
    }
    // Reached only through a break, with id set to the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
