/*
 * Inflates the pop_bottom_device_connect_fail layout and holds typed references to its
 * LinearLayout root and four TextViews. Both inflate overloads end in bind, which looks up each
 * child by id in a fixed order and throws on the first id it cannot find. A binding is therefore
 * only built once every view has been found. The final fields are set once in the private
 * constructor, so callers read them directly after inflating.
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

public final class PopBottomDeviceConnectFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtKnow;

  @NonNull
  public final TextView txtNew;

  @NonNull
  public final TextView txtReason;

  @NonNull
  public final TextView txtWifiList;

  private PopBottomDeviceConnectFailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtKnow, @NonNull TextView txtNew, @NonNull TextView txtReason,
      @NonNull TextView txtWifiList) {
    this.rootView = rootView;
    this.txtKnow = txtKnow;
    this.txtNew = txtNew;
    this.txtReason = txtReason;
    this.txtWifiList = txtWifiList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBottomDeviceConnectFailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied until a caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBottomDeviceConnectFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root instead of the
    // parent, which is what bind needs. Attaching is done by addView below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pop_bottom_device_connect_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBottomDeviceConnectFailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.txtKnow;
      TextView txtKnow = rootView.findViewById(id);
      if (txtKnow == null) {
        break missingId;
      }

      id = R.id.txtNew;
      TextView txtNew = rootView.findViewById(id);
      if (txtNew == null) {
        break missingId;
      }

      id = R.id.txtReason;
      TextView txtReason = rootView.findViewById(id);
      if (txtReason == null) {
        break missingId;
      }

      id = R.id.txtWifiList;
      TextView txtWifiList = rootView.findViewById(id);
      if (txtWifiList == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException here.
      return new PopBottomDeviceConnectFailBinding((LinearLayout) rootView, txtKnow, txtNew,
          txtReason, txtWifiList);
    }
    // Turns the numeric id into its package-qualified resource name, so the exception message
    // names the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
