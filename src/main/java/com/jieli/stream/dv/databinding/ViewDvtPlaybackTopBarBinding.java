/*
 * Binds view_dvt_playback_top_bar, a RelativeLayout root with a TextView and an ImageView. bind
 * looks up playback_top_tv and then return_back, stopping at the first missing one with a
 * NullPointerException that carries its resource name. Both inflate overloads end in bind, so a
 * binding only exists when both views were found.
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

public final class ViewDvtPlaybackTopBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView playbackTopTv;

  @NonNull
  public final ImageView returnBack;

  private ViewDvtPlaybackTopBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView playbackTopTv, @NonNull ImageView returnBack) {
    this.rootView = rootView;
    this.playbackTopTv = playbackTopTv;
    this.returnBack = returnBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDvtPlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the bar goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDvtPlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; attaching is done by addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dvt_playback_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDvtPlaybackTopBarBinding bind(@NonNull View rootView) {
    // Any missing required view aborts binding with its resource name.
    int id;
    missingId: {
      TextView playbackTopTv = rootView.findViewById(R.id.playback_top_tv);
      if (playbackTopTv == null) {
        id = R.id.playback_top_tv;
        break missingId;
      }
      // Checked second, so a layout missing both views reports playback_top_tv rather than
      // return_back.
      ImageView returnBack = rootView.findViewById(R.id.return_back);
      if (returnBack == null) {
        id = R.id.return_back;
        break missingId;
      }
      // The root is cast rather than searched, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ViewDvtPlaybackTopBarBinding((RelativeLayout) rootView, playbackTopTv, returnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
