/*
 * Binds the layout_top_text_ico_bar layout, a RelativeLayout root holding an ImageView and two
 * TextViews, with the root also exposed as lTop. Inflation by either inflate method leads into
 * bind, which resolves the children and builds the binding.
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

public final class LayoutTopTextIcoBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout lTop;

  @NonNull
  public final TextView txtLeft;

  @NonNull
  public final TextView txtTitle;

  private LayoutTopTextIcoBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivRight,
      @NonNull RelativeLayout lTop, @NonNull TextView txtLeft, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.lTop = lTop;
    this.txtLeft = txtLeft;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopTextIcoBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTopTextIcoBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachToParent true then adds the root to parent,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.layout_top_text_ico_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTopTextIcoBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Children are looked up in order: ivRight, then txtLeft, then txtTitle. The id stored before
    // each lookup remains after a break and is reported as the missing one.
    missingId: {
      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      // lTop is the root cast to RelativeLayout, so it never counts as missing, but a root of
      // another type throws ClassCastException.
      RelativeLayout lTop = (RelativeLayout) rootView;

      id = R.id.txtLeft;
      TextView txtLeft = rootView.findViewById(id);
      if (txtLeft == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new LayoutTopTextIcoBarBinding((RelativeLayout) rootView, ivRight, lTop, txtLeft,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
