/*
 * Binds the pop_base_normal_center_confirm layout, a LinearLayout that holds an input field, title
 * and content texts, cancel and confirm texts, and two divider views. inflate builds the view tree
 * and passes it to bind, which resolves all seven children in a fixed order and keeps them in
 * final fields. Code that already has an inflated tree can call bind directly. The binding only
 * holds references: it sets no text, listeners or state.
 */
package com.fenvoza.zbasemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvoza.zbasemodule.R;

public final class PopBaseNormalCenterConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Both dividers are plain Views, so any view carrying the id is accepted, whatever its class.
   */
  @NonNull
  public final View xpopupDivider;

  @NonNull
  public final View xpopupDividerH;

  /**
   * The constructor is private, so every instance comes from bind, which passes it only non-null
   * views.
   */
  private PopBaseNormalCenterConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etInput, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvContent, @NonNull TextView tvTitle, @NonNull View xpopupDivider,
      @NonNull View xpopupDividerH) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.xpopupDivider = xpopupDivider;
    this.xpopupDividerH = xpopupDividerH;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBaseNormalCenterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBaseNormalCenterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so the same
    // code path returns the root in both cases.
    View root = inflater.inflate(R.layout.pop_base_normal_center_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBaseNormalCenterConfirmBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The checks run in field order and stop at the first null: with both tv_cancel and tv_title
    // absent, the exception names tv_cancel only.
    missingId: {
      id = R.id.et_input;
      // findViewById returns whatever type the assignment asks for, so a view with this id that is
      // not an EditText throws ClassCastException here instead of the missing-view error.
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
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

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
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

      // This line is reached only when all seven lookups succeed, and the root cast fails unless
      // rootView is a LinearLayout.
      return new PopBaseNormalCenterConfirmBinding((LinearLayout) rootView, etInput, tvCancel,
          tvConfirm, tvContent, tvTitle, xpopupDivider, xpopupDividerH);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
