/*
 * Binds the item_node_city layout: a LinearLayout holding two image views and two text views.
 * inflate creates the tree, and bind resolves all four children once into public final fields.
 * Holders can then reuse the fields without further lookups. A missing child stops binding with an
 * exception that carries its resource name.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemNodeCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCityDel;

  @NonNull
  public final ImageView ivDownCity;

  @NonNull
  public final TextView txtCityName;

  @NonNull
  public final TextView txtDowned;

  private ItemNodeCityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCityDel,
      @NonNull ImageView ivDownCity, @NonNull TextView txtCityName, @NonNull TextView txtDowned) {
    this.rootView = rootView;
    this.ivCityDel = ivCityDel;
    this.ivDownCity = ivDownCity;
    this.txtCityName = txtCityName;
    this.txtDowned = txtDowned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNodeCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNodeCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater only read the parent's layout params. Attaching is
    // left to the check below, so attachToParent true must come with a non-null parent.
    View root = inflater.inflate(R.layout.item_node_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNodeCityBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in order: ivCityDel, ivDownCity, txtCityName, txtDowned. If, say,
    // ivDownCity is missing, the first lookup succeeds, the second breaks out with id set to
    // R.id.ivDownCity, and the later two are never tried.
    missingId: {
      id = R.id.ivCityDel;
      ImageView ivCityDel = (ImageView) rootView.findViewById(id);
      if (ivCityDel == null) {
        break missingId;
      }

      id = R.id.ivDownCity;
      ImageView ivDownCity = (ImageView) rootView.findViewById(id);
      if (ivDownCity == null) {
        break missingId;
      }

      id = R.id.txtCityName;
      TextView txtCityName = (TextView) rootView.findViewById(id);
      if (txtCityName == null) {
        break missingId;
      }

      id = R.id.txtDowned;
      TextView txtDowned = (TextView) rootView.findViewById(id);
      if (txtDowned == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's root element has to be one.
      return new ItemNodeCityBinding((LinearLayout) rootView, ivCityDel, ivDownCity, txtCityName,
          txtDowned);
    }
    // A NullPointerException is thrown rather than returning a partial binding, so every field of
    // a constructed instance is non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
