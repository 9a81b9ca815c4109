/*
 * Binds the item_date_album layout, a LinearLayout root holding a RecyclerView and a TextView
 * named itemDateText. inflate produces the tree and passes it to bind. bind checks the list first,
 * then the text view, and either returns the binding or throws naming the one not found.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemDateAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView itemAlbumImage;

  @NonNull
  public final TextView itemDateText;

  private ItemDateAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView itemAlbumImage, @NonNull TextView itemDateText) {
    this.rootView = rootView;
    this.itemAlbumImage = itemAlbumImage;
    this.itemDateText = itemDateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateAlbumBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      id = R.id.item_album_image;
      RecyclerView itemAlbumImage = rootView.findViewById(id);
      if (itemAlbumImage == null) {
        break missingId;
      }

      // Reached only when the list was found. If both views are missing, the message names
      // item_album_image, not this one.
      id = R.id.item_date_text;
      TextView itemDateText = rootView.findViewById(id);
      if (itemDateText == null) {
        break missingId;
      }

      // The root is cast last, so a root of another type fails with ClassCastException only after
      // both lookups pass.
      return new ItemDateAlbumBinding((LinearLayout) rootView, itemAlbumImage, itemDateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
