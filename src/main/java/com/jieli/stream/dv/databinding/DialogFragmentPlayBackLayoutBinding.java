/*
 * Collects the fifteen required child views of the dialog_fragment_play_back_layout layout, which
 * mixes stock buttons, text and progress widgets with a MapView and an IjkVideoView, behind typed
 * fields of one object. Both inflate methods inflate the layout and pass its RelativeLayout root
 * to bind, and bind can also be used on a root inflated elsewhere. bind walks the ids in a fixed
 * order, so the first missing view ends the walk with a NullPointerException naming it; when all
 * are found they go to the private constructor. No field is reassigned after construction.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.R;

public final class DialogFragmentPlayBackLayoutBinding implements ViewBinding {
  /**
   * Kept private; callers reach it only through getRoot, which narrows the ViewBinding return type
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelPlayback;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final ImageButton fastForward;

  @NonNull
  public final ImageButton movRecordBtn;

  @NonNull
  public final TextView playBackTimeTv;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final ProgressBar playbackProgress;

  @NonNull
  public final LinearLayout playbackWidgetParent;

  @NonNull
  public final ProgressBar rtsBuffering;

  @NonNull
  public final ImageView shrinkButton;

  @NonNull
  public final ImageButton stopFastForwardBtn;

  @NonNull
  public final MapView trackQueryMapView;

  @NonNull
  public final IjkVideoView videoView;

  /**
   * Declared as plain View, so any widget class under view_line satisfies it.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final LinearLayout workLayout;

  private DialogFragmentPlayBackLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cancelPlayback, @NonNull ImageView expandButton,
      @NonNull ImageButton fastForward, @NonNull ImageButton movRecordBtn,
      @NonNull TextView playBackTimeTv, @NonNull ImageButton playPause,
      @NonNull ProgressBar playbackProgress, @NonNull LinearLayout playbackWidgetParent,
      @NonNull ProgressBar rtsBuffering, @NonNull ImageView shrinkButton,
      @NonNull ImageButton stopFastForwardBtn, @NonNull MapView trackQueryMapView,
      @NonNull IjkVideoView videoView, @NonNull View viewLine, @NonNull LinearLayout workLayout) {
    this.rootView = rootView;
    this.cancelPlayback = cancelPlayback;
    this.expandButton = expandButton;
    this.fastForward = fastForward;
    this.movRecordBtn = movRecordBtn;
    this.playBackTimeTv = playBackTimeTv;
    this.playPause = playPause;
    this.playbackProgress = playbackProgress;
    this.playbackWidgetParent = playbackWidgetParent;
    this.rtsBuffering = rtsBuffering;
    this.shrinkButton = shrinkButton;
    this.stopFastForwardBtn = stopFastForwardBtn;
    this.trackQueryMapView = trackQueryMapView;
    this.videoView = videoView;
    this.viewLine = viewLine;
    this.workLayout = workLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentPlayBackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentPlayBackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than parent; attaching,
    // when asked, happens through addView so that bind still receives the layout root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_play_back_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentPlayBackLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.cancel_playback;
      // findViewById casts its result to the declared local type without a check, so a view of the
      // wrong class under an id fails with a ClassCastException, not with the missing-id message
      // below.
      ImageView cancelPlayback = rootView.findViewById(id);
      if (cancelPlayback == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = rootView.findViewById(id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.fast_forward;
      ImageButton fastForward = rootView.findViewById(id);
      if (fastForward == null) {
        break missingId;
      }

      id = R.id.mov_record_btn;
      ImageButton movRecordBtn = rootView.findViewById(id);
      if (movRecordBtn == null) {
        break missingId;
      }

      id = R.id.play_back_time_tv;
      TextView playBackTimeTv = rootView.findViewById(id);
      if (playBackTimeTv == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = rootView.findViewById(id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.playback_progress;
      ProgressBar playbackProgress = rootView.findViewById(id);
      if (playbackProgress == null) {
        break missingId;
      }

      id = R.id.playback_widget_parent;
      LinearLayout playbackWidgetParent = rootView.findViewById(id);
      if (playbackWidgetParent == null) {
        break missingId;
      }

      id = R.id.rts_buffering;
      ProgressBar rtsBuffering = rootView.findViewById(id);
      if (rtsBuffering == null) {
        break missingId;
      }

      id = R.id.shrink_button;
      ImageView shrinkButton = rootView.findViewById(id);
      if (shrinkButton == null) {
        break missingId;
      }

      id = R.id.stop_fast_forward_btn;
      ImageButton stopFastForwardBtn = rootView.findViewById(id);
      if (stopFastForwardBtn == null) {
        break missingId;
      }

      id = R.id.track_query_mapView;
      MapView trackQueryMapView = rootView.findViewById(id);
      if (trackQueryMapView == null) {
        break missingId;
      }

      id = R.id.video_view;
      IjkVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.work_layout;
      LinearLayout workLayout = rootView.findViewById(id);
      if (workLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; several neighbours share a
      // type (ImageButton, ProgressBar, LinearLayout), so a swap would still compile but put views
      // in the wrong fields.
      return new DialogFragmentPlayBackLayoutBinding((RelativeLayout) rootView, cancelPlayback,
          expandButton, fastForward, movRecordBtn, playBackTimeTv, playPause, playbackProgress,
          playbackWidgetParent, rtsBuffering, shrinkButton, stopFastForwardBtn, trackQueryMapView,
          videoView, viewLine, workLayout);
    }
    // id holds the id of the lookup that broke out; getResourceName renders it as
    // package:type/name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
