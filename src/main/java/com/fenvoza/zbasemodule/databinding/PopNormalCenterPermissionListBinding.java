/*
 * Binds the pop_normal_center_permission_list layout: a LinearLayout root holding a container
 * layout, lContainer, cancel and confirm texts, and two dividers. inflate builds the tree and
 * passes it to bind, which looks up the five children in order and stores them in final fields. A
 * missing child ends in a NullPointerException that names its id, so every binding that is
 * returned has all of its fields set.
 */
package com.fenvoza.zbasemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvoza.zbasemodule.R;

public final class PopNormalCenterPermissionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so a view with the lContainer id of any other class makes bind throw
   * ClassCastException instead of reporting it missing.
   */
  @NonNull
  public final LinearLayout lContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View xpopupDivider;

  @NonNull
  public final View xpopupDividerH;

  private PopNormalCenterPermissionListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lContainer, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull View xpopupDivider, @NonNull View xpopupDividerH) {
    this.rootView = rootView;
    this.lContainer = lContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.xpopupDivider = xpopupDivider;
    this.xpopupDividerH = xpopupDividerH;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopNormalCenterPermissionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the caller must add the returned root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopNormalCenterPermissionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_normal_center_permission_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopNormalCenterPermissionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // Unlike the other ids here, this one is looked up by the camel-case name lContainer, so the
      // layout must use that exact spelling.
      id = R.id.lContainer;
      LinearLayout lContainer = rootView.findViewById(id);
      if (lContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.xpopup_divider;
      View xpopupDivider = rootView.findViewById(id);
      if (xpopupDivider == null) {
        break missingId;
      }

      id = R.id.xpopup_divider_h;
      View xpopupDividerH = rootView.findViewById(id);
      if (xpopupDividerH == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed; the root cast requires rootView
      // to be a LinearLayout.
      return new PopNormalCenterPermissionListBinding((LinearLayout) rootView, lContainer, tvCancel,
          tvConfirm, xpopupDivider, xpopupDividerH);
    }
    // id still holds the last id tried, which is the one that came back null, because each step
    // assigns id before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
