/*
 * Wraps the item_device_setting_one layout, a RelativeLayout root with one ImageView and two
 * TextViews, as final fields fixed at construction. Either inflate overload creates the tree and
 * hands the root to bind, which is also usable on a view inflated elsewhere. bind resolves the
 * three children in order and builds the instance only when none is null. On the first missing one
 * it throws with that id's resource name.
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

public final class ItemDeviceSettingOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSettingOneIcon;

  @NonNull
  public final TextView itemSettingOneTv1;

  @NonNull
  public final TextView itemSettingOneTv2;

  private ItemDeviceSettingOneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSettingOneIcon, @NonNull TextView itemSettingOneTv1,
      @NonNull TextView itemSettingOneTv2) {
    this.rootView = rootView;
    this.itemSettingOneIcon = itemSettingOneIcon;
    this.itemSettingOneTv1 = itemSettingOneTv1;
    this.itemSettingOneTv2 = itemSettingOneTv2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSettingOneBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and never attaches, so the returned root has no
    // layout params from a container yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSettingOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params, and adding to it
    // happens in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device_setting_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSettingOneBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // Checked in order: icon, tv1, tv2. For example, if tv1 is missing, id still holds
    // R.id.item_setting_one_tv1 at the break, and tv2 is never looked up.
    missingId: {
      id = R.id.item_setting_one_icon;
      ImageView itemSettingOneIcon = rootView.findViewById(id);
      if (itemSettingOneIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_one_tv1;
      TextView itemSettingOneTv1 = rootView.findViewById(id);
      if (itemSettingOneTv1 == null) {
        break missingId;
      }

      id = R.id.item_setting_one_tv2;
      TextView itemSettingOneTv2 = rootView.findViewById(id);
      if (itemSettingOneTv2 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, or it throws ClassCastException.
      return new ItemDeviceSettingOneBinding((RelativeLayout) rootView, itemSettingOneIcon,
          itemSettingOneTv1, itemSettingOneTv2);
    }
    // getResourceName gives the package:type/entry form, so in the tv1 example the message ends
    // with ":id/item_setting_one_tv1".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
