/*
 * Binds the item_select_wifi layout, which is a single TextView acting as both root and content.
 * bind only checks for null and casts, and never searches for children.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemSelectWifiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemSelectWifiTv;

  private ItemSelectWifiBinding(@NonNull TextView rootView, @NonNull TextView itemSelectWifiTv) {
    this.rootView = rootView;
    this.itemSelectWifiTv = itemSelectWifiTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only. Adding happens below, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_select_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectWifiBinding bind(@NonNull View rootView) {
    // This null check is the only validation, since the root needs no ID lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // itemSelectWifiTv is the root itself, cast to TextView. A non-TextView root throws
    // ClassCastException.
    TextView itemSelectWifiTv = (TextView) rootView;

    return new ItemSelectWifiBinding((TextView) rootView, itemSelectWifiTv);
  }
}
