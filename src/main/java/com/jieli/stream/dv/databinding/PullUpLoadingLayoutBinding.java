/*
 * Inflates the pull_up_loading_layout layout and exposes its LinearLayout root with a ProgressBar
 * and a label TextView. Both inflate overloads end in bind, which checks pb_loading and then
 * tv_load_label and throws naming the first one missing. Callers update the spinner and label
 * through the public final fields once the binding exists.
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

public final class PullUpLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvLoadLabel;

  private PullUpLoadingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull TextView tvLoadLabel) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.tvLoadLabel = tvLoadLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullUpLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; its layout_* attributes are not applied until some container takes
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullUpLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate hands back the layout root for bind; attaching is done
    // below only on request, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.pull_up_loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullUpLoadingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // pb_loading is checked first, so if both views were missing the message names pb_loading.
      id = R.id.pb_loading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tv_load_label;
      TextView tvLoadLabel = rootView.findViewById(id);
      if (tvLoadLabel == null) {
        break missingId;
      }

      // The field names differ from the resource ids, for example pbLoading for pb_loading, but
      // the lookups use only the ids. The root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new PullUpLoadingLayoutBinding((LinearLayout) rootView, pbLoading, tvLoadLabel);
    }
    // id holds whichever of the two lookups failed, because each is assigned right before its
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
