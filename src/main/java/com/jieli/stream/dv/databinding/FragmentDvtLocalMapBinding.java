/*
 * Binds the local-map fragment layout, which holds an included empty-state section and a
 * RecyclerView under a LinearLayout root. bind checks lEmpty and then recycler, wraps the
 * empty-state view in its own binding, and throws naming the first ID it cannot find. The inflate
 * methods create the tree, attach it when asked, and hand the root to bind.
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

import com.jieli.stream.dv.R;

public final class FragmentDvtLocalMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the view with ID lEmpty.
   */
  @NonNull
  public final LoadLayoutEmptyBinding lEmpty;

  @NonNull
  public final RecyclerView recycler;

  private FragmentDvtLocalMapBinding(@NonNull LinearLayout rootView,
      @NonNull LoadLayoutEmptyBinding lEmpty, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.lEmpty = lEmpty;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDvtLocalMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtLocalMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching happens below, so the value returned here
    // is the layout root.
    View root = inflater.inflate(R.layout.fragment_dvt_local_map, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDvtLocalMapBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks here and falls through to the throw, with id still set.
    missingId: {
      id = R.id.lEmpty;
      View lEmpty = rootView.findViewById(R.id.lEmpty);
      if (lEmpty == null) {
        break missingId;
      }
      // Built before recycler is looked up, so whatever the nested bind checks runs first.
      LoadLayoutEmptyBinding binding_lEmpty = LoadLayoutEmptyBinding.bind(lEmpty);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new FragmentDvtLocalMapBinding((LinearLayout) rootView, binding_lEmpty, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
