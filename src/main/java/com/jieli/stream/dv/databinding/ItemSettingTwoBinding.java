/*
 * Binds the item_setting_two layout: a RelativeLayout holding an icon and two text views. bind
 * resolves the three children once and stores them in final fields. Both inflate overloads funnel
 * into bind. A failed lookup aborts with the resource name of the first absent child.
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

public final class ItemSettingTwoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSettingTwoIcon;

  @NonNull
  public final TextView itemSettingTwoTv1;

  @NonNull
  public final TextView itemSettingTwoTv2;

  private ItemSettingTwoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSettingTwoIcon, @NonNull TextView itemSettingTwoTv1,
      @NonNull TextView itemSettingTwoTv2) {
    this.rootView = rootView;
    this.itemSettingTwoIcon = itemSettingTwoIcon;
    this.itemSettingTwoTv1 = itemSettingTwoTv1;
    this.itemSettingTwoTv2 = itemSettingTwoTv2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, with attachToRoot false. The addView below
    // attaches it, so a null parent is valid only when attachToParent is false.
    View root = inflater.inflate(R.layout.item_setting_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingTwoBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out always leaves id on the missing view.
    // The order is icon, tv1, tv2.
    missingId: {
      id = R.id.item_setting_two_icon;
      ImageView itemSettingTwoIcon = (ImageView) rootView.findViewById(id);
      if (itemSettingTwoIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_two_tv1;
      TextView itemSettingTwoTv1 = (TextView) rootView.findViewById(id);
      if (itemSettingTwoTv1 == null) {
        break missingId;
      }

      // For example, a layout lacking item_setting_two_tv2 passes the first two checks, then
      // breaks here with id set to R.id.item_setting_two_tv2.
      id = R.id.item_setting_two_tv2;
      TextView itemSettingTwoTv2 = (TextView) rootView.findViewById(id);
      if (itemSettingTwoTv2 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's root element must be one.
      return new ItemSettingTwoBinding((RelativeLayout) rootView, itemSettingTwoIcon,
          itemSettingTwoTv1, itemSettingTwoTv2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
