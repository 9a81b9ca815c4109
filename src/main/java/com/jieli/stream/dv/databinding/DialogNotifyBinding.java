/*
 * Binds the dialog_notify layout's LinearLayout root and its eight required children: two plain
 * views, a ProgressBar and five TextViews. The inflate methods inflate the layout and hand the
 * root to bind, which looks the children up in a fixed order and either passes them all to the
 * private constructor or throws a NullPointerException naming the first missing id.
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

public final class DialogNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View, so whatever class the layout places under divider_id is accepted.
   */
  @NonNull
  public final View dividerId;

  @NonNull
  public final View lineId;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvMiddle;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private DialogNotifyBinding(@NonNull LinearLayout rootView, @NonNull View dividerId,
      @NonNull View lineId, @NonNull ProgressBar progressBar, @NonNull TextView tvContent,
      @NonNull TextView tvLeft, @NonNull TextView tvMiddle, @NonNull TextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dividerId = dividerId;
    this.lineId = lineId;
    this.progressBar = progressBar;
    this.tvContent = tvContent;
    this.tvLeft = tvLeft;
    this.tvMiddle = tvMiddle;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root because attachToRoot is false, and bind relies on
    // that; parent still supplies layout params, and a true attachToParent requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotifyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.divider_id;
      View dividerId = rootView.findViewById(id);
      if (dividerId == null) {
        break missingId;
      }

      id = R.id.line_id;
      View lineId = rootView.findViewById(id);
      if (lineId == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      TextView tvMiddle = rootView.findViewById(id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Five consecutive TextView arguments share a type, so their order here must match the
      // constructor's parameters; a swap compiles but mislabels the views.
      return new DialogNotifyBinding((LinearLayout) rootView, dividerId, lineId, progressBar,
          tvContent, tvLeft, tvMiddle, tvRight, tvTitle);
    }
    // If progressBar were missing, for instance, divider_id and line_id would already have been
    // found and id would still be R.id.progressBar, which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
