/*
 * Inflates the pop_bottom_device_info layout and wraps its LinearLayout root with seven TextViews,
 * covering device details plus cancel and delete actions. Callers use either inflate overload or
 * call bind on a view that is already inflated. Every path ends in bind, which checks the seven
 * ids in declaration order and throws on the first one it cannot find. A returned binding
 * therefore has every field non-null, and it holds no state beyond these view references.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class PopBottomDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtDel;

  @NonNull
  public final TextView txtDeviceId;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceNumber;

  @NonNull
  public final TextView txtDeviceTime;

  @NonNull
  public final TextView txtDeviceVersion;

  private PopBottomDeviceInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCancel,
      @NonNull TextView txtDel, @NonNull TextView txtDeviceId, @NonNull TextView txtDeviceName,
      @NonNull TextView txtDeviceNumber, @NonNull TextView txtDeviceTime,
      @NonNull TextView txtDeviceVersion) {
    this.rootView = rootView;
    this.txtCancel = txtCancel;
    this.txtDel = txtDel;
    this.txtDeviceId = txtDeviceId;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceNumber = txtDeviceNumber;
    this.txtDeviceTime = txtDeviceTime;
    this.txtDeviceVersion = txtDeviceVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBottomDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBottomDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root rather than parent;
    // addView then attaches it only when asked, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_bottom_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBottomDeviceInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of checks decides the error: if both txtDel and txtDeviceTime were absent, the
      // message names txtDel because it is checked first.
      id = R.id.txtCancel;
      TextView txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtDel;
      TextView txtDel = rootView.findViewById(id);
      if (txtDel == null) {
        break missingId;
      }

      id = R.id.txtDeviceId;
      TextView txtDeviceId = rootView.findViewById(id);
      if (txtDeviceId == null) {
        break missingId;
      }

      id = R.id.txtDeviceName;
      TextView txtDeviceName = rootView.findViewById(id);
      if (txtDeviceName == null) {
        break missingId;
      }

      id = R.id.txtDeviceNumber;
      TextView txtDeviceNumber = rootView.findViewById(id);
      if (txtDeviceNumber == null) {
        break missingId;
      }

      id = R.id.txtDeviceTime;
      TextView txtDeviceTime = rootView.findViewById(id);
      if (txtDeviceTime == null) {
        break missingId;
      }

      id = R.id.txtDeviceVersion;
      TextView txtDeviceVersion = rootView.findViewById(id);
      if (txtDeviceVersion == null) {
        break missingId;
      }

      // All seven lookups succeeded at this point; the cast still needs the root element to be a
      // LinearLayout or it throws ClassCastException.
      return new PopBottomDeviceInfoBinding((LinearLayout) rootView, txtCancel, txtDel, txtDeviceId,
          txtDeviceName, txtDeviceNumber, txtDeviceTime, txtDeviceVersion);
    }
    // id still holds the id that failed, because each step assigns it just before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
