/*
 * Wraps the item_permission_show layout in an object that holds its RelativeLayout root and its
 * single TextView, item_info. Both inflate overloads end in bind, which looks the TextView up once
 * so that callers reach it through a field instead of searching the tree again.
 */
package com.fenvoza.zbasemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvoza.zbasemodule.R;

public final class ItemPermissionShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemInfo;

  private ItemPermissionShowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemInfo) {
    this.rootView = rootView;
    this.itemInfo = itemInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPermissionShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attaching is done in the next step; with attachToParent true and a null parent, the addView
    // call throws.
    View root = inflater.inflate(R.layout.item_permission_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPermissionShowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.item_info;
      TextView itemInfo = rootView.findViewById(id);
      if (itemInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a RelativeLayout, so bind
      // works only on this layout's root.
      return new ItemPermissionShowBinding((RelativeLayout) rootView, itemInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
