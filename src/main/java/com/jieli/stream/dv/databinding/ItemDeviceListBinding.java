/*
 * Wraps the item_device_list layout, a RelativeLayout root with a name TextView and a state
 * ImageView, so callers reach both children through fields instead of repeated lookups. Both
 * inflate overloads build the view tree and pass its root to bind. bind finds each child by id and
 * creates the instance only when all are present. Otherwise it throws, naming the first id it
 * could not find.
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

public final class ItemDeviceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final ImageView deviceStateIcon;

  private ItemDeviceListBinding(@NonNull RelativeLayout rootView, @NonNull TextView deviceNameText,
      @NonNull ImageView deviceStateIcon) {
    this.rootView = rootView;
    this.deviceNameText = deviceNameText;
    this.deviceStateIcon = deviceStateIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes in the XML are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params can be built from it, but attaching is always left to
    // the branch below; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceListBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // The lookups run in a fixed order: name text, then state icon. If both are absent, only the
    // name text id is reported.
    missingId: {
      id = R.id.device_name_text;
      TextView deviceNameText = rootView.findViewById(id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.device_state_icon;
      ImageView deviceStateIcon = rootView.findViewById(id);
      if (deviceStateIcon == null) {
        break missingId;
      }

      // The root must really be a RelativeLayout; any other root type fails here with a
      // ClassCastException.
      return new ItemDeviceListBinding((RelativeLayout) rootView, deviceNameText, deviceStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
