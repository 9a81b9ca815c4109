/*
 * Holds direct references to the views of one album item layout so callers need no repeated
 * lookups. Both inflate overloads parse R.layout.local_ablum_item and pass the root to bind. bind
 * finds each child by id and stops at the first missing one, throwing with that id's name;
 * otherwise it builds the holder through the private constructor. Apart from these final
 * references the holder keeps no state.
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

public final class LocalAblumItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView icSmallCamera;

  @NonNull
  public final TextView itemMediaCameraType;

  @NonNull
  public final TextView itemMediaDownStatus;

  @NonNull
  public final TextView itemMediaDuration;

  @NonNull
  public final TextView itemMediaLength;

  @NonNull
  public final ImageView itemMediaSelectState;

  @NonNull
  public final RelativeLayout itemMediaVideoLayout;

  /**
   * Points at the same object as rootView, because bind casts the root itself instead of looking
   * up a child.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  private LocalAblumItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView coverImage,
      @NonNull ImageView icSmallCamera, @NonNull TextView itemMediaCameraType,
      @NonNull TextView itemMediaDownStatus, @NonNull TextView itemMediaDuration,
      @NonNull TextView itemMediaLength, @NonNull ImageView itemMediaSelectState,
      @NonNull RelativeLayout itemMediaVideoLayout, @NonNull RelativeLayout rlRoot) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.icSmallCamera = icSmallCamera;
    this.itemMediaCameraType = itemMediaCameraType;
    this.itemMediaDownStatus = itemMediaDownStatus;
    this.itemMediaDuration = itemMediaDuration;
    this.itemMediaLength = itemMediaLength;
    this.itemMediaSelectState = itemMediaSelectState;
    this.itemMediaVideoLayout = itemMediaVideoLayout;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalAblumItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalAblumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply layout params without attaching; attachment follows
    // the flag below, and a true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.local_ablum_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child still throws even though the root was already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static LocalAblumItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the listed order: if cover_image is found but ic_small_camera is absent, id
    // holds R.id.ic_small_camera at the break, and the message names that entry. A view of the
    // wrong class fails its cast with ClassCastException instead.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = (ImageView) rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.ic_small_camera;
      ImageView icSmallCamera = (ImageView) rootView.findViewById(id);
      if (icSmallCamera == null) {
        break missingId;
      }

      id = R.id.item_media_cameraType;
      TextView itemMediaCameraType = (TextView) rootView.findViewById(id);
      if (itemMediaCameraType == null) {
        break missingId;
      }

      id = R.id.item_media_down_status;
      TextView itemMediaDownStatus = (TextView) rootView.findViewById(id);
      if (itemMediaDownStatus == null) {
        break missingId;
      }

      id = R.id.item_media_duration;
      TextView itemMediaDuration = (TextView) rootView.findViewById(id);
      if (itemMediaDuration == null) {
        break missingId;
      }

      id = R.id.item_media_length;
      TextView itemMediaLength = (TextView) rootView.findViewById(id);
      if (itemMediaLength == null) {
        break missingId;
      }

      id = R.id.item_media_select_state;
      ImageView itemMediaSelectState = (ImageView) rootView.findViewById(id);
      if (itemMediaSelectState == null) {
        break missingId;
      }

      id = R.id.item_media_video_layout;
      RelativeLayout itemMediaVideoLayout = (RelativeLayout) rootView.findViewById(id);
      if (itemMediaVideoLayout == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; rootView gets the same cast below, so rlRoot and
      // getRoot return one view.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      return new LocalAblumItemBinding((RelativeLayout) rootView, coverImage, icSmallCamera,
          itemMediaCameraType, itemMediaDownStatus, itemMediaDuration, itemMediaLength,
          itemMediaSelectState, itemMediaVideoLayout, rlRoot);
    }
    // Reached only through a break; getResourceName renders the recorded int id as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
