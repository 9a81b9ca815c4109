/*
 * Inflates the popup_menu_layout layout and exposes its LinearLayout root together with a single
 * ListView. The inflate overloads route through bind, which throws with the resource name if
 * pop_list_view is not under the root. Filling the list and showing the popup are left to the
 * caller.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class PopupMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView popListView;

  private PopupMenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull ListView popListView) {
    this.rootView = rootView;
    this.popListView = popListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload returns the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root instead of parent; the addView below attaches it
    // when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.popup_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMenuLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pop_list_view;
      // findViewById searches rootView and all of its descendants, so pop_list_view may sit at any
      // depth in the layout.
      ListView popListView = rootView.findViewById(id);
      if (popListView == null) {
        break missingId;
      }

      // The cast requires the root element to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new PopupMenuLayoutBinding((LinearLayout) rootView, popListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
