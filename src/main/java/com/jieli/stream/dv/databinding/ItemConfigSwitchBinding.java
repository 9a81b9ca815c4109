/*
 * Binds the item_config_switch layout, a LinearLayout root with a plain line view, an ImageView
 * named switchButton, and title and subtitle text views. bind finds each child by ID in order and
 * returns a binding only if all four exist. Otherwise the last ID assigned is resolved to its name
 * and thrown in the exception. inflate produces the tree and calls bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemConfigSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  /**
   * Typed as ImageView, so only image and generic view calls are available on it through this
   * binding.
   */
  @NonNull
  public final ImageView switchButton;

  @NonNull
  public final TextView txtItemSubTitle;

  @NonNull
  public final TextView txtItemTitle;

  private ItemConfigSwitchBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull ImageView switchButton, @NonNull TextView txtItemSubTitle,
      @NonNull TextView txtItemTitle) {
    this.rootView = rootView;
    this.line = line;
    this.switchButton = switchButton;
    this.txtItemSubTitle = txtItemSubTitle;
    this.txtItemTitle = txtItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so when attachToParent is true
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_config_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigSwitchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      // Each id assignment comes before its lookup, so the value left after a break always matches
      // the child that was absent.
      id = R.id.switchButton;
      ImageView switchButton = rootView.findViewById(id);
      if (switchButton == null) {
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

      // The cast comes after the lookups; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new ItemConfigSwitchBinding((LinearLayout) rootView, line, switchButton,
          txtItemSubTitle, txtItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
