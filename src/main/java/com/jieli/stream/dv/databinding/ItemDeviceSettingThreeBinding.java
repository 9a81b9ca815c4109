/*
 * Wraps the item_device_setting_three layout, a RelativeLayout root with two TextViews, exposed as
 * final fields. The inflate overloads create the tree and defer to bind, which finds both text
 * views by id before constructing the object. A missing child stops the lookup at once, and bind
 * throws a NullPointerException naming that child's resource id.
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

import com.jieli.stream.dv.R;

public final class ItemDeviceSettingThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemSettingThreeTv1;

  @NonNull
  public final TextView itemSettingThreeTv2;

  private ItemDeviceSettingThreeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemSettingThreeTv1, @NonNull TextView itemSettingThreeTv2) {
    this.rootView = rootView;
    this.itemSettingThreeTv1 = itemSettingThreeTv1;
    this.itemSettingThreeTv2 = itemSettingThreeTv2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSettingThreeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root comes back detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSettingThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here; the actual addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_setting_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSettingThreeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // Lookups go tv1 then tv2. If tv1 is missing, the break leaves id at
    // R.id.item_setting_three_tv1 and tv2 is not searched.
    missingId: {
      id = R.id.item_setting_three_tv1;
      TextView itemSettingThreeTv1 = rootView.findViewById(id);
      if (itemSettingThreeTv1 == null) {
        break missingId;
      }

      id = R.id.item_setting_three_tv2;
      TextView itemSettingThreeTv2 = rootView.findViewById(id);
      if (itemSettingThreeTv2 == null) {
        break missingId;
      }

      // Any root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ItemDeviceSettingThreeBinding((RelativeLayout) rootView, itemSettingThreeTv1,
          itemSettingThreeTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
