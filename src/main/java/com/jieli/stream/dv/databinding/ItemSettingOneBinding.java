/*
 * Binds the item_setting_one layout: a RelativeLayout with an icon and two text views. inflate and
 * bind both run a single lookup pass that stores the children in final fields. A missing child
 * stops binding with an exception naming its resource, so no half-filled binding is returned.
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

public final class ItemSettingOneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSettingOneIcon;

  @NonNull
  public final TextView itemSettingOneTv1;

  @NonNull
  public final TextView itemSettingOneTv2;

  private ItemSettingOneBinding(@NonNull RelativeLayout rootView,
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
  public static ItemSettingOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false limits the parent's role to layout params. The later addView is the only
    // attachment, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_setting_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingOneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, tv1, tv2, and id always tracks the current one. If item_setting_one_tv2 is
    // absent, the first two lookups succeed and the exception names item_setting_one_tv2.
    missingId: {
      id = R.id.item_setting_one_icon;
      ImageView itemSettingOneIcon = (ImageView) rootView.findViewById(id);
      if (itemSettingOneIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_one_tv1;
      TextView itemSettingOneTv1 = (TextView) rootView.findViewById(id);
      if (itemSettingOneTv1 == null) {
        break missingId;
      }

      id = R.id.item_setting_one_tv2;
      TextView itemSettingOneTv2 = (TextView) rootView.findViewById(id);
      if (itemSettingOneTv2 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, so this cast fails on any other root type.
      return new ItemSettingOneBinding((RelativeLayout) rootView, itemSettingOneIcon,
          itemSettingOneTv1, itemSettingOneTv2);
    }
    // The resource name, not the int ID, goes into the message so the missing view is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
