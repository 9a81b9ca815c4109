/*
 * Binds the layout_home_top_bar layout. It keeps a LinearLayout fLeft, an ImageView, two TextViews
 * and the RelativeLayout root, which is also exposed as lTop. Either inflate method produces the
 * tree and passes it to bind. bind resolves children in field order and fails at the first one
 * absent.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class LayoutHomeTopBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout fLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final RelativeLayout lTop;

  @NonNull
  public final TextView txtDevice;

  @NonNull
  public final TextView txtTitle;

  private LayoutHomeTopBarBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout fLeft,
      @NonNull ImageView ivRight, @NonNull RelativeLayout lTop, @NonNull TextView txtDevice,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.fLeft = fLeft;
    this.ivRight = ivRight;
    this.lTop = lTop;
    this.txtDevice = txtDevice;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root with no parent-supplied layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters here. A true attachToParent adds the root
    // afterwards and throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.layout_home_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeTopBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so the id remaining after a break identifies the
    // first child not found, starting with fLeft, and that id is named in the exception.
    missingId: {
      id = R.id.fLeft;
      LinearLayout fLeft = rootView.findViewById(id);
      if (fLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      // lTop needs no lookup because it is the root cast to RelativeLayout. It therefore never
      // triggers the missing-view path, but a root of another type throws ClassCastException.
      RelativeLayout lTop = (RelativeLayout) rootView;

      id = R.id.txtDevice;
      TextView txtDevice = rootView.findViewById(id);
      if (txtDevice == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new LayoutHomeTopBarBinding((RelativeLayout) rootView, fLeft, ivRight, lTop, txtDevice,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
