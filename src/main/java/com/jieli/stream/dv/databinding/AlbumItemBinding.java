/*
 * Holds direct references to the album_item layout's RelativeLayout root and five of its child
 * views, so callers read fields instead of repeating lookups. Either inflate method inflates the
 * layout and passes its root to bind, and bind can also be called on a view inflated elsewhere.
 * bind resolves the children in a fixed order and throws a NullPointerException naming the first
 * id it cannot find; otherwise it hands them all to the private constructor.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class AlbumItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView itemMediaDuration;

  @NonNull
  public final ImageView itemMediaSelectState;

  @NonNull
  public final RelativeLayout itemMediaVideoLayout;

  @NonNull
  public final ImageView itemMediaVideoState;

  private AlbumItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView coverImage,
      @NonNull TextView itemMediaDuration, @NonNull ImageView itemMediaSelectState,
      @NonNull RelativeLayout itemMediaVideoLayout, @NonNull ImageView itemMediaVideoState) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.itemMediaDuration = itemMediaDuration;
    this.itemMediaSelectState = itemMediaSelectState;
    this.itemMediaVideoLayout = itemMediaVideoLayout;
    this.itemMediaVideoState = itemMediaVideoState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params while the
    // returned view is still the layout's own root, which bind expects; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.item_media_duration;
      TextView itemMediaDuration = rootView.findViewById(id);
      if (itemMediaDuration == null) {
        break missingId;
      }

      id = R.id.item_media_select_state;
      ImageView itemMediaSelectState = rootView.findViewById(id);
      if (itemMediaSelectState == null) {
        break missingId;
      }

      id = R.id.item_media_video_layout;
      RelativeLayout itemMediaVideoLayout = rootView.findViewById(id);
      if (itemMediaVideoLayout == null) {
        break missingId;
      }

      id = R.id.item_media_video_state;
      ImageView itemMediaVideoState = rootView.findViewById(id);
      if (itemMediaVideoState == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type ends in a
      // ClassCastException here, after all five lookups succeeded.
      return new AlbumItemBinding((RelativeLayout) rootView, coverImage, itemMediaDuration,
          itemMediaSelectState, itemMediaVideoLayout, itemMediaVideoState);
    }
    // Reached only by a break, so id is the first id in lookup order that was not found;
    // getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
