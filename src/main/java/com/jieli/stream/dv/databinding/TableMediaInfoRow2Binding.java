/*
 * Same shape as the row1 binding but inflates table_media_info_row2. It holds a TableRow root plus
 * a name and a value TextView, looked up in that order by bind. Both inflate overloads return
 * whatever bind builds, so a row either comes back with both cells non-null or binding throws.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class TableMediaInfoRow2Binding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private TableMediaInfoRow2Binding(@NonNull TableRow rootView, @NonNull TextView name,
      @NonNull TextView value) {
    this.rootView = rootView;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static TableMediaInfoRow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableMediaInfoRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.table_media_info_row2, parent, false);
    if (attachToParent) {
      // addView is called on parent only when attachToParent is true, so a null parent is
      // acceptable only when it is false. The inflater never attaches by itself, which prevents
      // the row being added twice.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableMediaInfoRow2Binding bind(@NonNull View rootView) {
    // Any missing required view aborts binding with its resource name.
    int id;
    missingId: {
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      // Reached only after name was found. If value is absent, id names value and control leaves
      // the labelled block before any binding object exists.
      TextView value = rootView.findViewById(R.id.value);
      if (value == null) {
        id = R.id.value;
        break missingId;
      }
      // The root is cast, not looked up, so a root that is not a TableRow throws
      // ClassCastException here.
      return new TableMediaInfoRow2Binding((TableRow) rootView, name, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
