/*
 * Binds the item_node_province layout to six typed child views: three images, an inner
 * LinearLayout under lProvinceRoot and two text views. Its root is another LinearLayout. inflate
 * creates the view tree, and bind resolves each child exactly once into final fields. Binding
 * either yields every child or throws, naming the first ID that could not be found.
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

public final class ItemNodeProvinceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivProvinceDel;

  @NonNull
  public final ImageView ivProvinceDown;

  @NonNull
  public final LinearLayout lProvinceRoot;

  @NonNull
  public final TextView txtCityName;

  @NonNull
  public final TextView txtDowned;

  private ItemNodeProvinceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivProvinceDel, @NonNull ImageView ivProvinceDown,
      @NonNull LinearLayout lProvinceRoot, @NonNull TextView txtCityName,
      @NonNull TextView txtDowned) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivProvinceDel = ivProvinceDel;
    this.ivProvinceDown = ivProvinceDown;
    this.lProvinceRoot = lProvinceRoot;
    this.txtCityName = txtCityName;
    this.txtDowned = txtDowned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNodeProvinceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNodeProvinceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params, with attachToRoot false. Adding to the
    // parent is done separately below, and needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_node_province, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNodeProvinceBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups share one exit. Before each lookup, id is overwritten, so breaking out leaves it
    // on the failing ID. For example, if only txtDowned is missing, five lookups succeed, then the
    // sixth breaks out and R.id.txtDowned is reported.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivProvinceDel;
      ImageView ivProvinceDel = (ImageView) rootView.findViewById(id);
      if (ivProvinceDel == null) {
        break missingId;
      }

      id = R.id.ivProvinceDown;
      ImageView ivProvinceDown = (ImageView) rootView.findViewById(id);
      if (ivProvinceDown == null) {
        break missingId;
      }

      id = R.id.lProvinceRoot;
      // lProvinceRoot is a child LinearLayout distinct from rootView. The cast fails if that ID
      // belongs to a view of another type.
      LinearLayout lProvinceRoot = (LinearLayout) rootView.findViewById(id);
      if (lProvinceRoot == null) {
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

      // rootView is cast to LinearLayout here. A layout whose root is another type throws
      // ClassCastException instead of NullPointerException.
      return new ItemNodeProvinceBinding((LinearLayout) rootView, ivArrow, ivProvinceDel,
          ivProvinceDown, lProvinceRoot, txtCityName, txtDowned);
    }
    // getResourceName renders the ID as package:type/entry text, which is appended to the fixed
    // message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
