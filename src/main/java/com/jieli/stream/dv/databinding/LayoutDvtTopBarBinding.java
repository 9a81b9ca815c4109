/*
 * Binds the layout_dvt_top_bar layout, a RelativeLayout root with left and right ImageViews and
 * two TextViews. The root appears twice, as the private root and as the public lTop field.
 * Inflation through either inflate method feeds into bind, which resolves the children and throws
 * if one is absent.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class LayoutDvtTopBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout lTop;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView txtTitle;

  private LayoutDvtTopBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull RelativeLayout lTop, @NonNull TextView tvSelect,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.lTop = lTop;
    this.tvSelect = tvSelect;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDvtTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDvtTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; when attachToParent is true, addView adds the root
    // to a non-null parent or throws NullPointerException on null.
    View root = inflater.inflate(R.layout.layout_dvt_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDvtTopBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so the break leaves the id of the first missing child, from
    // ivLeft onwards, for the error message.
    missingId: {
      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      // lTop is the root itself, cast rather than looked up, so it can never be the missing view.
      // A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout lTop = (RelativeLayout) rootView;

      id = R.id.tv_select;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new LayoutDvtTopBarBinding((RelativeLayout) rootView, ivLeft, ivRight, lTop, tvSelect,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
