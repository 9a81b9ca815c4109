/*
 * Gives direct access to a dialog layout's title and content text, checkbox, two progress bars,
 * three buttons and two plain views. The inflate overloads parse R.layout.notify_dialog and pass
 * the root to bind. bind checks ten ids in a fixed order and throws on the first absent one,
 * naming it; otherwise it fills the holder through the private constructor. The root must be a
 * LinearLayout.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class NotifyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Typed as plain View, so bind applies no cast and any view class with this id is accepted.
   */
  @NonNull
  public final View dividerId;

  /**
   * Also a plain View, found without a cast, so only its presence is checked.
   */
  @NonNull
  public final View lineId;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarHorizon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final Button tvLeft;

  @NonNull
  public final Button tvMiddle;

  @NonNull
  public final Button tvRight;

  @NonNull
  public final TextView tvTitle;

  private NotifyDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull View dividerId, @NonNull View lineId, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressBarHorizon, @NonNull TextView tvContent, @NonNull Button tvLeft,
      @NonNull Button tvMiddle, @NonNull Button tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.dividerId = dividerId;
    this.lineId = lineId;
    this.progressBar = progressBar;
    this.progressBarHorizon = progressBarHorizon;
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
  public static NotifyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotifyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only; attaching happens below, and a true attachToParent
    // requires a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.notify_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotifyDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order matters for the message: if checkbox, divider_id, line_id and progressBar exist
    // but progressBar_horizon does not, id holds R.id.progressBar_horizon at the break. Views
    // present with the wrong class throw ClassCastException at their casts, except divider_id and
    // line_id, which take no cast.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = (CheckBox) rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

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
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar_horizon;
      ProgressBar progressBarHorizon = (ProgressBar) rootView.findViewById(id);
      if (progressBarHorizon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_left;
      Button tvLeft = (Button) rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_middle;
      Button tvMiddle = (Button) rootView.findViewById(id);
      if (tvMiddle == null) {
        break missingId;
      }

      id = R.id.tv_right;
      Button tvRight = (Button) rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is not searched by id, so a root that is not a LinearLayout surfaces here as
      // ClassCastException.
      return new NotifyDialogBinding((LinearLayout) rootView, checkbox, dividerId, lineId,
          progressBar, progressBarHorizon, tvContent, tvLeft, tvMiddle, tvRight, tvTitle);
    }
    // Runs only after a break; getResourceName turns the last id tried into package:type/entry
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
