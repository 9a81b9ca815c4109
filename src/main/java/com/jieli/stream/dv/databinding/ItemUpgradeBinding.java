/*
 * Holds the views of the item_upgrade layout, a LinearLayout root with a ProgressBar, an ImageView
 * and a TextView, as final fields. Both inflate methods end in bind. bind looks each child up by
 * id once, so callers read the fields instead of searching the tree again.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar itemUpgradePb;

  @NonNull
  public final ImageView itemUpgradeState;

  @NonNull
  public final TextView itemUpgradeStep;

  private ItemUpgradeBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar itemUpgradePb,
      @NonNull ImageView itemUpgradeState, @NonNull TextView itemUpgradeStep) {
    this.rootView = rootView;
    this.itemUpgradePb = itemUpgradePb;
    this.itemUpgradeState = itemUpgradeState;
    this.itemUpgradeStep = itemUpgradeStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only supplies layout parameters; attaching happens
    // by hand below. A null parent with attachToParent true makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id of the first
    // view not found. The lines after the block turn that id into a resource name for the
    // exception message.
    missingId: {
      id = R.id.item_upgrade_pb;
      ProgressBar itemUpgradePb = rootView.findViewById(id);
      if (itemUpgradePb == null) {
        break missingId;
      }

      id = R.id.item_upgrade_state;
      ImageView itemUpgradeState = rootView.findViewById(id);
      if (itemUpgradeState == null) {
        break missingId;
      }

      id = R.id.item_upgrade_step;
      TextView itemUpgradeStep = rootView.findViewById(id);
      if (itemUpgradeStep == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind is not a LinearLayout.
      return new ItemUpgradeBinding((LinearLayout) rootView, itemUpgradePb, itemUpgradeState,
          itemUpgradeStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
