/*
 * Binds the item_album_gridview layout, a LinearLayout root with one required RecyclerView.
 * inflate builds the tree and passes it to bind, which finds the list by ID and throws naming it
 * if it is absent.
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

public final class ItemAlbumGridviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child reference. findViewById searches the whole hierarchy under the root, not just
   * its direct children.
   */
  @NonNull
  public final RecyclerView itemAlbumGridview;

  private ItemAlbumGridviewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemAlbumGridview) {
    this.rootView = rootView;
    this.itemAlbumGridview = itemAlbumGridview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album_gridview, parent, false);
    // When attachToParent is true the parent must be non-null, since the root is added to it here
    // after being inflated with attach set to false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumGridviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      id = R.id.item_album_gridview;
      RecyclerView itemAlbumGridview = rootView.findViewById(id);
      if (itemAlbumGridview == null) {
        break missingId;
      }

      return new ItemAlbumGridviewBinding((LinearLayout) rootView, itemAlbumGridview);
    }
    // Reached only after a break, when id holds the missing view's ID; the resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
