/*
 * Wraps the item_dvt_problem_type layout, a LinearLayout root with an inner LinearLayout and a
 * TextView, as final fields. Both inflate overloads create the tree and call bind. bind finds both
 * children by id and builds the instance only when both are present. Otherwise it throws a
 * NullPointerException with the first missing id's resource name.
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

public final class ItemDvtProblemTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id, so it is a view distinct from the root unless the root itself carries this id.
   */
  @NonNull
  public final LinearLayout lItem;

  @NonNull
  public final TextView txtName;

  private ItemDvtProblemTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lItem,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.lItem = lItem;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDvtProblemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form returns a detached root with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDvtProblemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the explicit addView below requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dvt_problem_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDvtProblemTypeBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // lItem is checked before txtName, so if both are absent, only R.id.lItem is named.
    missingId: {
      id = R.id.lItem;
      LinearLayout lItem = rootView.findViewById(id);
      if (lItem == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemDvtProblemTypeBinding((LinearLayout) rootView, lItem, txtName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
