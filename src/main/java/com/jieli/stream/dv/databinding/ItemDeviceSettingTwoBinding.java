/*
 * Wraps the item_device_setting_two layout, a RelativeLayout root with a SwitchButton and a
 * TextView, as final fields. Both inflate overloads create the tree and call bind. bind resolves
 * each child by id and constructs the object only when both exist. Otherwise it reports the first
 * missing id in a NullPointerException.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.SwitchButton;
import com.jieli.stream.dv.R;

public final class ItemDeviceSettingTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton itemSettingThreeIcon;

  @NonNull
  public final TextView itemSettingThreeTv1;

  private ItemDeviceSettingTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton itemSettingThreeIcon, @NonNull TextView itemSettingThreeTv1) {
    this.rootView = rootView;
    this.itemSettingThreeIcon = itemSettingThreeIcon;
    this.itemSettingThreeTv1 = itemSettingThreeTv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSettingTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root whose layout params have not come from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSettingTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build matching layout params; attachment
    // is then done explicitly, so parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_setting_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSettingTwoBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // Order is switch then text. A missing switch leaves id at R.id.item_setting_three_icon and
    // skips the text lookup.
    missingId: {
      id = R.id.item_setting_three_icon;
      // findViewById is generic, so this assignment casts to SwitchButton; a view with this id of
      // another class throws ClassCastException rather than being treated as missing.
      SwitchButton itemSettingThreeIcon = rootView.findViewById(id);
      if (itemSettingThreeIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_three_tv1;
      TextView itemSettingThreeTv1 = rootView.findViewById(id);
      if (itemSettingThreeTv1 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout; any other root type throws here.
      return new ItemDeviceSettingTwoBinding((RelativeLayout) rootView, itemSettingThreeIcon,
          itemSettingThreeTv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
