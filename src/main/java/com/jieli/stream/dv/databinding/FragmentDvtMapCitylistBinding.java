/*
 * Binds the city-list fragment layout: a ClearEditText for keyword input and a RecyclerView under
 * a LinearLayout root. Both inflate methods end in bind. bind finds etKeyword and then recycler,
 * and throws a NullPointerException named after the first ID it cannot find.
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

import com.lanrelix.dvt.widget.ClearEditText;
import com.jieli.stream.dv.R;

/**
 * Only bind creates instances, so etKeyword and recycler are never null.
 */
public final class FragmentDvtMapCitylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view of another type under ID etKeyword fails in bind with ClassCastException rather than
   * the missing-view error.
   */
  @NonNull
  public final ClearEditText etKeyword;

  @NonNull
  public final RecyclerView recycler;

  private FragmentDvtMapCitylistBinding(@NonNull LinearLayout rootView,
      @NonNull ClearEditText etKeyword, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.etKeyword = etKeyword;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDvtMapCitylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtMapCitylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done below, so the layout root is
    // returned.
    View root = inflater.inflate(R.layout.fragment_dvt_map_citylist, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDvtMapCitylistBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw, with id naming the view that was not found.
    missingId: {
      id = R.id.etKeyword;
      ClearEditText etKeyword = rootView.findViewById(R.id.etKeyword);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FragmentDvtMapCitylistBinding((LinearLayout) rootView, etKeyword, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
