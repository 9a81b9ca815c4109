/*
 * Binds the item_radiobuttom layout, whose root is itself a RadioButton with no children to look
 * up. bind performs no view search; it only casts.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemRadiobuttomBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  @NonNull
  public final RadioButton zhRRbtn;

  private ItemRadiobuttomBinding(@NonNull RadioButton rootView, @NonNull RadioButton zhRRbtn) {
    this.rootView = rootView;
    this.zhRRbtn = zhRRbtn;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadiobuttomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadiobuttomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the view. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_radiobuttom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadiobuttomBinding bind(@NonNull View rootView) {
    // No findViewById runs here, so this explicit check is the only failure path for a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // zhRRbtn and the root are the same object, so getRoot and zhRRbtn return one view.
    RadioButton zhRRbtn = (RadioButton) rootView;

    return new ItemRadiobuttomBinding((RadioButton) rootView, zhRRbtn);
  }
}
