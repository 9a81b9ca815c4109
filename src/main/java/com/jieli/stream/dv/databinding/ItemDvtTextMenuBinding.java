/*
 * Binds the item_dvt_text_menu layout to typed fields. Both inflate overloads end in bind, so each
 * instance holds a root LinearLayout plus the line and txtMenu views it found. A failed lookup
 * stops construction with an exception.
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

public final class ItemDvtTextMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView txtMenu;

  private ItemDvtTextMenuBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView txtMenu) {
    this.rootView = rootView;
    this.line = line;
    this.txtMenu = txtMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDvtTextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDvtTextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater uses it only to build layout
    // params. Attaching happens in the next step, which means attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_dvt_text_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDvtTextMenuBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out leaves it on the first missing view. line
    // is checked before txtMenu.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.txtMenu;
      TextView txtMenu = (TextView) rootView.findViewById(id);
      if (txtMenu == null) {
        break missingId;
      }

      return new ItemDvtTextMenuBinding((LinearLayout) rootView, line, txtMenu);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
