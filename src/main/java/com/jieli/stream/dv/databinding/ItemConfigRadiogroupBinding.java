/*
 * Binds the item_config_radiogroup layout: a LinearLayout root with a plain view named line and
 * three text views, txtItem, txtItemTitle and txtItemSubTitle. bind checks the four children in a
 * fixed order and builds the binding only when all are present. Otherwise it throws naming the
 * first missing ID. inflate just produces the tree for bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemConfigRadiogroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so only generic View calls are available on it through this binding.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView txtItem;

  @NonNull
  public final TextView txtItemSubTitle;

  @NonNull
  public final TextView txtItemTitle;

  private ItemConfigRadiogroupBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView txtItem, @NonNull TextView txtItemSubTitle,
      @NonNull TextView txtItemTitle) {
    this.rootView = rootView;
    this.line = line;
    this.txtItem = txtItem;
    this.txtItemSubTitle = txtItemSubTitle;
    this.txtItemTitle = txtItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigRadiogroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root comes back unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigRadiogroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_config_radiogroup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigRadiogroupBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      // The order of these checks decides which ID is reported. If both txtItem and txtItemTitle
      // are absent, the message names txtItem because it is checked first.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.txtItem;
      TextView txtItem = rootView.findViewById(id);
      if (txtItem == null) {
        break missingId;
      }

      id = R.id.txtItemSubTitle;
      TextView txtItemSubTitle = rootView.findViewById(id);
      if (txtItemSubTitle == null) {
        break missingId;
      }

      id = R.id.txtItemTitle;
      TextView txtItemTitle = rootView.findViewById(id);
      if (txtItemTitle == null) {
        break missingId;
      }

      // All four children are non-null here, which the @NonNull fields rely on.
      return new ItemConfigRadiogroupBinding((LinearLayout) rootView, line, txtItem,
          txtItemSubTitle, txtItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
