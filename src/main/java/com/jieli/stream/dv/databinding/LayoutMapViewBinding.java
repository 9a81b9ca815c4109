/*
 * Binds the layout_map_view layout, whose root is itself a Baidu map MapView. The root is exposed
 * both through getRoot and as the public mapView field, with no child lookups. Both inflate
 * methods pass the inflated view to bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.jieli.stream.dv.R;

public final class LayoutMapViewBinding implements ViewBinding {
  @NonNull
  private final MapView rootView;

  @NonNull
  public final MapView mapView;

  private LayoutMapViewBinding(@NonNull MapView rootView, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public MapView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMapViewBinding bind(@NonNull View rootView) {
    // This explicit check gives a null root a NullPointerException with the message rootView,
    // since bind performs no lookup that would otherwise fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mapView and the stored root are the same object; a root that is not a MapView throws
    // ClassCastException.
    MapView mapView = (MapView) rootView;

    return new LayoutMapViewBinding((MapView) rootView, mapView);
  }
}
