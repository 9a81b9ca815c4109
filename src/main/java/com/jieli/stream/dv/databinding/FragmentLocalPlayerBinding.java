/*
 * Holds typed references to the views of fragment_local_player: an IjkVideoView, a SeekBar, three
 * TextViews, three ImageViews and two bar containers under a RelativeLayout root. Callers get an
 * instance through inflate, which inflates the layout and passes it to bind, or by calling bind on
 * an existing root. bind checks the ten IDs in a fixed order, stopping at the first absent one and
 * throwing with its resource name. When all ten are present, it passes them, with the root cast to
 * RelativeLayout, to the private constructor, which stores them in final fields.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.R;

public final class FragmentLocalPlayerBinding implements ViewBinding {
  /**
   * The layout root, kept private and returned by getRoot; every other field was found under it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final RelativeLayout rlTopLayout;

  @NonNull
  public final SeekBar sbSeekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Its type must match the view declared under video_player_media, or the lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final IjkVideoView videoPlayerMedia;

  /**
   * Stores references only. No view is created, copied or checked here, since bind has already
   * rejected nulls.
   */
  private FragmentLocalPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnPlayPause, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivNavigation, @NonNull LinearLayout llBottomBar,
      @NonNull RelativeLayout rlTopLayout, @NonNull SeekBar sbSeekBar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTitle, @NonNull TextView tvTotalTime,
      @NonNull IjkVideoView videoPlayerMedia) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.ivFullScreen = ivFullScreen;
    this.ivNavigation = ivNavigation;
    this.llBottomBar = llBottomBar;
    this.rlTopLayout = rlTopLayout;
    this.sbSeekBar = sbSeekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.videoPlayerMedia = videoPlayerMedia;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the view afterwards keeps the returned view the layout root,
    // which bind needs. Inflating attached would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_local_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed here must be a RelativeLayout holding all ten IDs. A partial layout produces
   * an exception, never a binding with missing views.
   */
  @NonNull
  public static FragmentLocalPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      // If btn_play_pause and sb_seek_bar are both missing, id still holds btn_play_pause when the
      // break runs, so only that name appears in the message.
      id = R.id.btn_play_pause;
      ImageView btnPlayPause = rootView.findViewById(R.id.btn_play_pause);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = rootView.findViewById(R.id.iv_full_screen);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = rootView.findViewById(R.id.iv_navigation);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = rootView.findViewById(R.id.ll_bottom_bar);
      if (llBottomBar == null) {
        break missingId;
      }

      id = R.id.rl_top_layout;
      RelativeLayout rlTopLayout = rootView.findViewById(R.id.rl_top_layout);
      if (rlTopLayout == null) {
        break missingId;
      }

      id = R.id.sb_seek_bar;
      SeekBar sbSeekBar = rootView.findViewById(R.id.sb_seek_bar);
      if (sbSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = rootView.findViewById(R.id.tv_current_time);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(R.id.tv_total_time);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.video_player_media;
      IjkVideoView videoPlayerMedia = rootView.findViewById(R.id.video_player_media);
      if (videoPlayerMedia == null) {
        break missingId;
      }

      return new FragmentLocalPlayerBinding((RelativeLayout) rootView, btnPlayPause, ivFullScreen,
          ivNavigation, llBottomBar, rlTopLayout, sbSeekBar, tvCurrentTime, tvTitle, tvTotalTime,
          videoPlayerMedia);
    }
    // The name is resolved through the root view's own resources, and the ID that failed is
    // reported rather than a list of all missing ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
