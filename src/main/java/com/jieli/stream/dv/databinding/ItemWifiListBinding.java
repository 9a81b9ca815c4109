/*
 * Binds the item_wifi_list layout, whose RelativeLayout root contains two ImageViews and two
 * TextViews, exposed as final fields. Inflation by either inflate method leads into bind, which
 * finds the four children by id and builds the binding. getRoot returns the same RelativeLayout
 * that bind received.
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

public final class ItemWifiListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemWifiIcon;

  @NonNull
  public final TextView itemWifiName;

  @NonNull
  public final ImageView itemWifiSelectState;

  @NonNull
  public final TextView itemWifiState;

  private ItemWifiListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemWifiIcon,
      @NonNull TextView itemWifiName, @NonNull ImageView itemWifiSelectState,
      @NonNull TextView itemWifiState) {
    this.rootView = rootView;
    this.itemWifiIcon = itemWifiIcon;
    this.itemWifiName = itemWifiName;
    this.itemWifiSelectState = itemWifiSelectState;
    this.itemWifiState = itemWifiState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so when attachToParent is true the parent is added to here
    // instead; that throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order and stop at the first null result. Because id is set just
    // before each lookup, the id left after the break is the one that failed and is the one named
    // in the exception.
    missingId: {
      id = R.id.item_wifi_icon;
      ImageView itemWifiIcon = rootView.findViewById(id);
      if (itemWifiIcon == null) {
        break missingId;
      }

      id = R.id.item_wifi_name;
      TextView itemWifiName = rootView.findViewById(id);
      if (itemWifiName == null) {
        break missingId;
      }

      id = R.id.item_wifi_select_state;
      ImageView itemWifiSelectState = rootView.findViewById(id);
      if (itemWifiSelectState == null) {
        break missingId;
      }

      id = R.id.item_wifi_state;
      TextView itemWifiState = rootView.findViewById(id);
      if (itemWifiState == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if bind is given a root of another
      // type.
      return new ItemWifiListBinding((RelativeLayout) rootView, itemWifiIcon, itemWifiName,
          itemWifiSelectState, itemWifiState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
