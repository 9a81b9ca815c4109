/*
 * Binds the dialog_my_devices layout: a LinearLayout root, a RecyclerView, a status bar view and
 * an included top bar that is itself wrapped in a LayoutTopTextIcoBarBinding. The inflate methods
 * inflate the layout and pass the root to bind; bind finds the top bar first, hands its view to
 * LayoutTopTextIcoBarBinding.bind, then finds the other two children, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class DialogMyDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a nested binding rather than a view, so the top bar's own children are reached through
   * this field's members.
   */
  @NonNull
  public final LayoutTopTextIcoBarBinding lHomeTop;

  @NonNull
  public final RecyclerView recycleDevices;

  @NonNull
  public final View statusBar;

  private DialogMyDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTopTextIcoBarBinding lHomeTop, @NonNull RecyclerView recycleDevices,
      @NonNull View statusBar) {
    this.rootView = rootView;
    this.lHomeTop = lHomeTop;
    this.recycleDevices = recycleDevices;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMyDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMyDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view as the layout root for bind while parent supplies
    // layout params; a true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_my_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMyDevicesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.lHomeTop;
      // Looked up as a plain View; its typed children come from the nested binding built on the
      // next line.
      View lHomeTop = rootView.findViewById(id);
      if (lHomeTop == null) {
        break missingId;
      }
      // Runs before recycleDevices and statusBar are looked up, so anything the nested bind throws
      // propagates before this method checks those two ids.
      LayoutTopTextIcoBarBinding binding_lHomeTop = LayoutTopTextIcoBarBinding.bind(lHomeTop);

      id = R.id.recycleDevices;
      RecyclerView recycleDevices = rootView.findViewById(id);
      if (recycleDevices == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new DialogMyDevicesBinding((LinearLayout) rootView, binding_lHomeTop, recycleDevices,
          statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
