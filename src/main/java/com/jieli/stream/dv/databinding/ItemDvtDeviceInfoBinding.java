/*
 * Wraps the item_dvt_device_info layout, a LinearLayout root holding a nested RelativeLayout, two
 * ImageViews and three TextViews, as final fields. The inflate overloads create the tree and hand
 * the root to bind. bind resolves the six children by id in field order and constructs the object
 * only when every lookup succeeds. On the first failure it throws a NullPointerException carrying
 * that id's resource name.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemDvtDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final ImageView ivMore;

  /**
   * This is a separate child found by id, distinct from the LinearLayout returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtLastConnectTime;

  @NonNull
  public final TextView txtMacVersion;

  private ItemDvtDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFlag,
      @NonNull ImageView ivMore, @NonNull RelativeLayout rlRoot, @NonNull TextView txtDeviceName,
      @NonNull TextView txtLastConnectTime, @NonNull TextView txtMacVersion) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.ivMore = ivMore;
    this.rlRoot = rlRoot;
    this.txtDeviceName = txtDeviceName;
    this.txtLastConnectTime = txtLastConnectTime;
    this.txtMacVersion = txtMacVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDvtDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root comes back detached, with none of its XML layout_ attributes
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDvtDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; parent only shapes layout params, and the explicit
    // addView below needs it non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.item_dvt_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDvtDeviceInfoBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // Order is ivFlag, ivMore, rlRoot, then the three texts. For example, a missing
    // txtLastConnectTime leaves id at R.id.txtLastConnectTime, and txtMacVersion is never
    // searched.
    missingId: {
      id = R.id.ivFlag;
      ImageView ivFlag = rootView.findViewById(id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.rlRoot;
      // The assignment casts to RelativeLayout, so a view with this id of another class throws
      // ClassCastException rather than being reported missing.
      RelativeLayout rlRoot = rootView.findViewById(id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.txtDeviceName;
      TextView txtDeviceName = rootView.findViewById(id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txtLastConnectTime;
      TextView txtLastConnectTime = rootView.findViewById(id);
      if (txtLastConnectTime == null) {
        break missingId;
      }

      id = R.id.txtMacVersion;
      TextView txtMacVersion = rootView.findViewById(id);
      if (txtMacVersion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, not a RelativeLayout like most sibling rows, or this cast
      // throws.
      return new ItemDvtDeviceInfoBinding((LinearLayout) rootView, ivFlag, ivMore, rlRoot,
          txtDeviceName, txtLastConnectTime, txtMacVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
