/*
 * Binds the item_setting_three layout, a RelativeLayout with a SwitchButton from the app's widget
 * package and one text view. inflate delegates to bind, which resolves both children once into
 * final fields. A missing child stops binding with an exception naming its ID.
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

public final class ItemSettingThreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton itemSettingThreeIcon;

  @NonNull
  public final TextView itemSettingThreeTv1;

  private ItemSettingThreeBinding(@NonNull RelativeLayout rootView,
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
  public static ItemSettingThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means the inflater only uses the parent for layout params. Attaching is
    // left to the following check.
    View root = inflater.inflate(R.layout.item_setting_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingThreeBinding bind(@NonNull View rootView) {
    int id;
    // The switch is looked up before the text. Breaking out leaves id on whichever one was not
    // found.
    missingId: {
      id = R.id.item_setting_three_icon;
      // The child under this ID must be a SwitchButton. A plain switch or other view type throws
      // ClassCastException here rather than the missing-ID exception.
      SwitchButton itemSettingThreeIcon = (SwitchButton) rootView.findViewById(id);
      if (itemSettingThreeIcon == null) {
        break missingId;
      }

      id = R.id.item_setting_three_tv1;
      TextView itemSettingThreeTv1 = (TextView) rootView.findViewById(id);
      if (itemSettingThreeTv1 == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed.
      return new ItemSettingThreeBinding((RelativeLayout) rootView, itemSettingThreeIcon,
          itemSettingThreeTv1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
