/*
 * Binds the item_config_volume layout: a LinearLayout root with two ImageViews named ivMax and
 * ivMute, a line view, a SeekBar and two text views. bind checks the six children in a fixed order
 * and builds the binding only when all are found. Otherwise it throws with the resource name of
 * the first missing ID. inflate creates the tree and hands it to bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemConfigVolumeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMax;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final View line;

  /**
   * Nothing here sets the SeekBar's range or listener; the binding only holds the reference.
   */
  @NonNull
  public final SeekBar progress;

  @NonNull
  public final TextView txtItem;

  @NonNull
  public final TextView txtItemTitle;

  private ItemConfigVolumeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMax,
      @NonNull ImageView ivMute, @NonNull View line, @NonNull SeekBar progress,
      @NonNull TextView txtItem, @NonNull TextView txtItemTitle) {
    this.rootView = rootView;
    this.ivMax = ivMax;
    this.ivMute = ivMute;
    this.line = line;
    this.progress = progress;
    this.txtItem = txtItem;
    this.txtItemTitle = txtItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConfigVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConfigVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters during inflation. Adding the root to
    // it happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_config_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConfigVolumeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      // Six lookups run in order, and the first absent one ends the walk. For example, with ivMute
      // and progress both absent the walk stops at ivMute, so only that name reaches the message.
      id = R.id.ivMax;
      ImageView ivMax = rootView.findViewById(id);
      if (ivMax == null) {
        break missingId;
      }

      id = R.id.ivMute;
      ImageView ivMute = rootView.findViewById(id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.txtItem;
      TextView txtItem = rootView.findViewById(id);
      if (txtItem == null) {
        break missingId;
      }

      id = R.id.txtItemTitle;
      TextView txtItemTitle = rootView.findViewById(id);
      if (txtItemTitle == null) {
        break missingId;
      }

      // All six references are non-null at this point, matching the @NonNull fields.
      return new ItemConfigVolumeBinding((LinearLayout) rootView, ivMax, ivMute, line, progress,
          txtItem, txtItemTitle);
    }
    // getResourceName turns the integer ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
