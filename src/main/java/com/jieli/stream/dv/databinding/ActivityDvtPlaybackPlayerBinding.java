/*
 * Ties the playback player screen's layout, activity_dvt_playback_player, to typed fields so
 * callers reach its views without searching for them. A caller either inflates the layout through
 * one of the two inflate methods or passes an already inflated root to bind. Both paths end in
 * bind, which finds each of the 27 child views by ID and hands them to the private constructor.
 * The included top bar is wrapped in its own LayoutDvtTopBarBinding rather than stored as a plain
 * view. All fields are final, so a binding keeps pointing at the views found when it was built.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.lanrelix.dvt.widget.ArcProgress;
import com.jieli.stream.dv.R;

public final class ActivityDvtPlaybackPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed root to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArcProgress arcProgress;

  @NonNull
  public final LinearLayout browseModeLeftBar;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageView btnScreen;

  @NonNull
  public final RecyclerView carousel;

  @NonNull
  public final FrameLayout fMapContainer;

  @NonNull
  public final LinearLayout flMapOpen;

  @NonNull
  public final FrameLayout flSpeed;

  @NonNull
  public final ImageView ivVideoLeft;

  @NonNull
  public final TextView leftBarLockBtn;

  @NonNull
  public final ImageView mapClose;

  @NonNull
  public final ImageView mapOpen;

  /**
   * Holds a nested binding for the included top bar rather than the bar's view, so the bar's
   * children are reached one level down through it.
   */
  @NonNull
  public final LayoutDvtTopBarBinding playbackTopBar;

  @NonNull
  public final LinearLayout playbackWidgetParent;

  @NonNull
  public final RelativeLayout rlInfo;

  @NonNull
  public final RelativeLayout rlVideoBar;

  @NonNull
  public final ProgressBar rtsLoading;

  @NonNull
  public final SeekBar sbSeekBar;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView txtCrop;

  @NonNull
  public final TextView txtDel;

  @NonNull
  public final TextView txtDownBtn;

  @NonNull
  public final TextView txtNotice;

  @NonNull
  public final TextView txtVideoTitle;

  @NonNull
  public final IjkVideoView videoPlayerMedia;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   * That is what makes the NonNull marks on all fields hold.
   */
  private ActivityDvtPlaybackPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ArcProgress arcProgress, @NonNull LinearLayout browseModeLeftBar,
      @NonNull ImageButton btnPlayPause, @NonNull ImageView btnScreen, @NonNull RecyclerView carousel,
      @NonNull FrameLayout fMapContainer, @NonNull LinearLayout flMapOpen,
      @NonNull FrameLayout flSpeed, @NonNull ImageView ivVideoLeft, @NonNull TextView leftBarLockBtn,
      @NonNull ImageView mapClose, @NonNull ImageView mapOpen,
      @NonNull LayoutDvtTopBarBinding playbackTopBar, @NonNull LinearLayout playbackWidgetParent,
      @NonNull RelativeLayout rlInfo, @NonNull RelativeLayout rlVideoBar,
      @NonNull ProgressBar rtsLoading, @NonNull SeekBar sbSeekBar, @NonNull View statusBar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTotalTime, @NonNull TextView txtCrop,
      @NonNull TextView txtDel, @NonNull TextView txtDownBtn, @NonNull TextView txtNotice,
      @NonNull TextView txtVideoTitle, @NonNull IjkVideoView videoPlayerMedia) {
    this.rootView = rootView;
    this.arcProgress = arcProgress;
    this.browseModeLeftBar = browseModeLeftBar;
    this.btnPlayPause = btnPlayPause;
    this.btnScreen = btnScreen;
    this.carousel = carousel;
    this.fMapContainer = fMapContainer;
    this.flMapOpen = flMapOpen;
    this.flSpeed = flSpeed;
    this.ivVideoLeft = ivVideoLeft;
    this.leftBarLockBtn = leftBarLockBtn;
    this.mapClose = mapClose;
    this.mapOpen = mapOpen;
    this.playbackTopBar = playbackTopBar;
    this.playbackWidgetParent = playbackWidgetParent;
    this.rlInfo = rlInfo;
    this.rlVideoBar = rlVideoBar;
    this.rtsLoading = rtsLoading;
    this.sbSeekBar = sbSeekBar;
    this.statusBar = statusBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.txtCrop = txtCrop;
    this.txtDel = txtDel;
    this.txtDownBtn = txtDownBtn;
    this.txtNotice = txtNotice;
    this.txtVideoTitle = txtVideoTitle;
    this.videoPlayerMedia = videoPlayerMedia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDvtPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtPlaybackPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. The parent then only supplies layout
    // parameters for the root, and inflate returns the layout's own root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.activity_dvt_playback_player, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the listed IDs, whether it came from inflate or
   * elsewhere. Lookups run in a fixed order and stop at the first missing view.
   */
  @NonNull
  public static ActivityDvtPlaybackPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so when a check breaks out of this block, id
    // still names the view that was not found. For example, if btnPlayPause is absent, the first
    // two lookups succeed, id is left at R.id.btnPlayPause, and the error names it. Later views
    // are never searched, so a second missing view goes unreported until the first is present.
    missingId: {
      id = R.id.arcProgress;
      ArcProgress arcProgress = rootView.findViewById(id);
      if (arcProgress == null) {
        break missingId;
      }

      id = R.id.browse_mode_left_bar;
      LinearLayout browseModeLeftBar = rootView.findViewById(id);
      if (browseModeLeftBar == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = rootView.findViewById(id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnScreen;
      ImageView btnScreen = rootView.findViewById(id);
      if (btnScreen == null) {
        break missingId;
      }

      id = R.id.carousel;
      RecyclerView carousel = rootView.findViewById(id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.fMapContainer;
      FrameLayout fMapContainer = rootView.findViewById(id);
      if (fMapContainer == null) {
        break missingId;
      }

      id = R.id.flMapOpen;
      LinearLayout flMapOpen = rootView.findViewById(id);
      if (flMapOpen == null) {
        break missingId;
      }

      id = R.id.flSpeed;
      FrameLayout flSpeed = rootView.findViewById(id);
      if (flSpeed == null) {
        break missingId;
      }

      id = R.id.ivVideoLeft;
      ImageView ivVideoLeft = rootView.findViewById(id);
      if (ivVideoLeft == null) {
        break missingId;
      }

      id = R.id.left_bar_lock_btn;
      TextView leftBarLockBtn = rootView.findViewById(id);
      if (leftBarLockBtn == null) {
        break missingId;
      }

      id = R.id.mapClose;
      ImageView mapClose = rootView.findViewById(id);
      if (mapClose == null) {
        break missingId;
      }

      id = R.id.mapOpen;
      ImageView mapOpen = rootView.findViewById(id);
      if (mapOpen == null) {
        break missingId;
      }

      id = R.id.playback_top_bar;
      // Looked up as a plain View because it is the root of an included layout; the null check
      // must come before the nested bind is given it.
      View playbackTopBar = rootView.findViewById(id);
      if (playbackTopBar == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found, before the remaining lookups
      // run.
      LayoutDvtTopBarBinding binding_playbackTopBar = LayoutDvtTopBarBinding.bind(playbackTopBar);

      id = R.id.playback_widget_parent;
      LinearLayout playbackWidgetParent = rootView.findViewById(id);
      if (playbackWidgetParent == null) {
        break missingId;
      }

      id = R.id.rlInfo;
      RelativeLayout rlInfo = rootView.findViewById(id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.rlVideoBar;
      RelativeLayout rlVideoBar = rootView.findViewById(id);
      if (rlVideoBar == null) {
        break missingId;
      }

      id = R.id.rts_loading;
      ProgressBar rtsLoading = rootView.findViewById(id);
      if (rtsLoading == null) {
        break missingId;
      }

      id = R.id.sb_seek_bar;
      SeekBar sbSeekBar = rootView.findViewById(id);
      if (sbSeekBar == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.txtCrop;
      TextView txtCrop = rootView.findViewById(id);
      if (txtCrop == null) {
        break missingId;
      }

      id = R.id.txtDel;
      TextView txtDel = rootView.findViewById(id);
      if (txtDel == null) {
        break missingId;
      }

      id = R.id.txtDownBtn;
      TextView txtDownBtn = rootView.findViewById(id);
      if (txtDownBtn == null) {
        break missingId;
      }

      id = R.id.txtNotice;
      TextView txtNotice = rootView.findViewById(id);
      if (txtNotice == null) {
        break missingId;
      }

      id = R.id.txtVideoTitle;
      TextView txtVideoTitle = rootView.findViewById(id);
      if (txtVideoTitle == null) {
        break missingId;
      }

      id = R.id.videoPlayerMedia;
      IjkVideoView videoPlayerMedia = rootView.findViewById(id);
      if (videoPlayerMedia == null) {
        break missingId;
      }

      // The cast assumes the root element is a LinearLayout. Any other root type throws
      // ClassCastException here even though every child was found.
      return new ActivityDvtPlaybackPlayerBinding((LinearLayout) rootView, arcProgress,
          browseModeLeftBar, btnPlayPause, btnScreen, carousel, fMapContainer, flMapOpen, flSpeed,
          ivVideoLeft, leftBarLockBtn, mapClose, mapOpen, binding_playbackTopBar,
          playbackWidgetParent, rlInfo, rlVideoBar, rtsLoading, sbSeekBar, statusBar,
          tvCurrentTime, tvTotalTime, txtCrop, txtDel, txtDownBtn, txtNotice, txtVideoTitle,
          videoPlayerMedia);
    }
    // getResourceName turns the numeric ID into its full resource name, such as one ending in
    // id/btnPlayPause, so the message tells which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, not a checked exception, so callers are not
    // forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
