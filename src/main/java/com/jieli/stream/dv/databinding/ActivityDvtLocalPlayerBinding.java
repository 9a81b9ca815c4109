/*
 * Holds typed references to all twenty-eight views of the activity_dvt_local_player layout, so
 * callers can skip repeated findViewById lookups. A caller either inflates the layout through one
 * of the inflate overloads or passes an already inflated root to bind, and both paths end in bind.
 * bind resolves each id in a fixed order and hands the results to the private constructor. Every
 * field is final and set once, so a binding is a fixed view of one inflated tree; inflating again
 * gives a new tree and needs a new binding. If any required view is absent, no binding is returned
 * and a NullPointerException names the first missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ActivityDvtLocalPlayerBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private, is exposed only through getRoot, and bind
   * requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArcProgress arcProgress;

  @NonNull
  public final ImageView btnPlayPause;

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
  public final FrameLayout flVideo;

  @NonNull
  public final ImageView ivVideoLeft;

  @NonNull
  public final LinearLayout lBottom;

  @NonNull
  public final LinearLayout llBottomBar;

  @NonNull
  public final ImageView mapClose;

  @NonNull
  public final ImageView mapOpen;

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

  /**
   * Not a view but the nested binding of the included top bar layout, so its children are reached
   * through this object's own fields.
   */
  @NonNull
  public final LayoutDvtTopBarBinding topBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView txtCrop;

  @NonNull
  public final TextView txtDel;

  @NonNull
  public final TextView txtDowned;

  @NonNull
  public final TextView txtEdit;

  @NonNull
  public final TextView txtShare;

  @NonNull
  public final TextView txtVideoTitle;

  @NonNull
  public final IjkVideoView videoPlayerMedia;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores the references.
   */
  private ActivityDvtLocalPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull ArcProgress arcProgress, @NonNull ImageView btnPlayPause,
      @NonNull ImageView btnScreen, @NonNull RecyclerView carousel,
      @NonNull FrameLayout fMapContainer, @NonNull LinearLayout flMapOpen,
      @NonNull FrameLayout flSpeed, @NonNull FrameLayout flVideo, @NonNull ImageView ivVideoLeft,
      @NonNull LinearLayout lBottom, @NonNull LinearLayout llBottomBar, @NonNull ImageView mapClose,
      @NonNull ImageView mapOpen, @NonNull RelativeLayout rlInfo, @NonNull RelativeLayout rlVideoBar,
      @NonNull ProgressBar rtsLoading, @NonNull SeekBar sbSeekBar, @NonNull View statusBar,
      @NonNull LayoutDvtTopBarBinding topBar, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvTotalTime, @NonNull TextView txtCrop, @NonNull TextView txtDel,
      @NonNull TextView txtDowned, @NonNull TextView txtEdit, @NonNull TextView txtShare,
      @NonNull TextView txtVideoTitle, @NonNull IjkVideoView videoPlayerMedia) {
    this.rootView = rootView;
    this.arcProgress = arcProgress;
    this.btnPlayPause = btnPlayPause;
    this.btnScreen = btnScreen;
    this.carousel = carousel;
    this.fMapContainer = fMapContainer;
    this.flMapOpen = flMapOpen;
    this.flSpeed = flSpeed;
    this.flVideo = flVideo;
    this.ivVideoLeft = ivVideoLeft;
    this.lBottom = lBottom;
    this.llBottomBar = llBottomBar;
    this.mapClose = mapClose;
    this.mapOpen = mapOpen;
    this.rlInfo = rlInfo;
    this.rlVideoBar = rlVideoBar;
    this.rtsLoading = rtsLoading;
    this.sbSeekBar = sbSeekBar;
    this.statusBar = statusBar;
    this.topBar = topBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.txtCrop = txtCrop;
    this.txtDel = txtDel;
    this.txtDowned = txtDowned;
    this.txtEdit = txtEdit;
    this.txtShare = txtShare;
    this.txtVideoTitle = txtVideoTitle;
    this.videoPlayerMedia = videoPlayerMedia;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout; this is the view a caller attaches or
   * shows.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityDvtLocalPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static ActivityDvtLocalPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching, so the returned view is the layout root and
    // not the parent; passing parent still lets the root's XML layout parameters be built for that
    // parent type.
    View root = inflater.inflate(R.layout.activity_dvt_local_player, parent, false);
    if (attachToParent) {
      // Attached here, after inflation, so the same root object can be handed to bind.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it contains every required id;
   * findViewById searches the root and its whole subtree, so the views may sit at any depth.
   */
  @NonNull
  public static ActivityDvtLocalPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when a lookup returns null and the break leaves this
    // block, id still holds the missing view's id; the lookups run in the listed order and the
    // first miss stops the rest. Example: if btnScreen is absent, arcProgress and btnPlayPause are
    // found, id becomes R.id.btnScreen, and the exception names that resource.
    missingId: {
      id = R.id.arcProgress;
      ArcProgress arcProgress = rootView.findViewById(id);
      if (arcProgress == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageView btnPlayPause = rootView.findViewById(id);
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

      id = R.id.flVideo;
      FrameLayout flVideo = rootView.findViewById(id);
      if (flVideo == null) {
        break missingId;
      }

      id = R.id.ivVideoLeft;
      ImageView ivVideoLeft = rootView.findViewById(id);
      if (ivVideoLeft == null) {
        break missingId;
      }

      id = R.id.lBottom;
      LinearLayout lBottom = rootView.findViewById(id);
      if (lBottom == null) {
        break missingId;
      }

      id = R.id.ll_bottom_bar;
      LinearLayout llBottomBar = rootView.findViewById(id);
      if (llBottomBar == null) {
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

      id = R.id.top_bar;
      // Fetched as a plain View because it is the root of an included layout; its children are
      // resolved into their own binding on the next step.
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      // Nothing here catches an exception thrown by the nested bind, so it propagates out of this
      // method without reaching the resource-name lookup below.
      LayoutDvtTopBarBinding binding_topBar = LayoutDvtTopBarBinding.bind(topBar);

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

      id = R.id.txtDowned;
      TextView txtDowned = rootView.findViewById(id);
      if (txtDowned == null) {
        break missingId;
      }

      id = R.id.txtEdit;
      TextView txtEdit = rootView.findViewById(id);
      if (txtEdit == null) {
        break missingId;
      }

      id = R.id.txtShare;
      TextView txtShare = rootView.findViewById(id);
      if (txtShare == null) {
        break missingId;
      }

      id = R.id.txtVideoTitle;
      TextView txtVideoTitle = rootView.findViewById(id);
      if (txtVideoTitle == null) {
        break missingId;
      }

      id = R.id.video_player_media;
      IjkVideoView videoPlayerMedia = rootView.findViewById(id);
      if (videoPlayerMedia == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new ActivityDvtLocalPlayerBinding((LinearLayout) rootView, arcProgress, btnPlayPause,
          btnScreen, carousel, fMapContainer, flMapOpen, flSpeed, flVideo, ivVideoLeft, lBottom,
          llBottomBar, mapClose, mapOpen, rlInfo, rlVideoBar, rtsLoading, sbSeekBar, statusBar,
          binding_topBar, tvCurrentTime, tvTotalTime, txtCrop, txtDel, txtDowned, txtEdit, txtShare,
          txtVideoTitle, videoPlayerMedia);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
