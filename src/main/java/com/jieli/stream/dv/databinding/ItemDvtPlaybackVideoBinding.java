/*
 * Wraps the item_dvt_playback_video layout, a FrameLayout root with a cover ImageView and three
 * TextViews, exposing the root again as fRoot. The inflate overloads create the tree and defer to
 * bind. bind resolves the children by id in field order, takes fRoot straight from the root, and
 * constructs the object only when every lookup succeeded. Otherwise it throws naming the first
 * missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemDvtPlaybackVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverImage;

  /**
   * Holds the root view itself, so fRoot == getRoot() for every instance.
   */
  @NonNull
  public final FrameLayout fRoot;

  @NonNull
  public final TextView itemMediaDownStatus;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final TextView txtTotalTime;

  private ItemDvtPlaybackVideoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView coverImage, @NonNull FrameLayout fRoot,
      @NonNull TextView itemMediaDownStatus, @NonNull TextView txtSize,
      @NonNull TextView txtTotalTime) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.fRoot = fRoot;
    this.itemMediaDownStatus = itemMediaDownStatus;
    this.txtSize = txtSize;
    this.txtTotalTime = txtTotalTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDvtPlaybackVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDvtPlaybackVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only provides layout params, and attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dvt_playback_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDvtPlaybackVideoBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // Order is cover_image, then the root cast, then item_media_down_status, txtSize and
    // txtTotalTime. A missing txtSize stops the search with id at R.id.txtSize.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it is never the reported missing view. A
      // non-FrameLayout root throws ClassCastException here, before the later lookups.
      FrameLayout fRoot = (FrameLayout) rootView;

      id = R.id.item_media_down_status;
      TextView itemMediaDownStatus = rootView.findViewById(id);
      if (itemMediaDownStatus == null) {
        break missingId;
      }

      id = R.id.txtSize;
      TextView txtSize = rootView.findViewById(id);
      if (txtSize == null) {
        break missingId;
      }

      id = R.id.txtTotalTime;
      TextView txtTotalTime = rootView.findViewById(id);
      if (txtTotalTime == null) {
        break missingId;
      }

      // By this point all four looked-up children are non-null; fRoot and the cast root are the
      // same object.
      return new ItemDvtPlaybackVideoBinding((FrameLayout) rootView, coverImage, fRoot,
          itemMediaDownStatus, txtSize, txtTotalTime);
    }
    // id still holds the failing lookup, so a missing txtSize produces a message ending in
    // ":id/txtSize".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
