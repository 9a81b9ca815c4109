/*
 * Holds typed references to the views of the activity_dvt_video_playback layout, so callers reach
 * them without repeated lookups. Callers get an instance in one of two ways: inflate builds the
 * layout and passes its root to bind, or bind is called directly on a view that is already
 * inflated. bind resolves all eighteen required children by id before it calls the private
 * constructor, so every public field is assigned once and is non-null. The top bar is exposed as a
 * nested LayoutDvtTopBarBinding rather than as a raw view.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.R;

public final class ActivityDvtVideoPlaybackBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; it is the same view that bind received, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout browseModeLeftBar;

  @NonNull
  public final RecyclerView carousel;

  @NonNull
  public final FrameLayout fMapContainer;

  @NonNull
  public final TextView leftBarCrop;

  @NonNull
  public final TextView leftBarDeleteFileBtn;

  @NonNull
  public final TextView leftBarLockBtn;

  @NonNull
  public final ImageView mapClose;

  @NonNull
  public final TextView playBackTimeTv;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final ProgressBar playbackProgress;

  /**
   * Wraps the included top bar; the top bar's own children are reached through this nested
   * binding's fields.
   */
  @NonNull
  public final LayoutDvtTopBarBinding playbackTopBar;

  @NonNull
  public final LinearLayout playbackWidgetParent;

  @NonNull
  public final ProgressBar rtsBuffering;

  /**
   * Typed only as View, so widget-specific methods need a cast.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final MapView trackQueryMapView;

  @NonNull
  public final TextView txtDownBtn;

  /**
   * Held as the concrete IjkVideoView type, so the view under video_view must be that class or the
   * typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final IjkVideoView videoView;

  @NonNull
  public final LinearLayout workLayout;

  /**
   * Only bind calls this, after confirming that each argument was found, so no checks are repeated
   * here.
   */
  private ActivityDvtVideoPlaybackBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout browseModeLeftBar, @NonNull RecyclerView carousel,
      @NonNull FrameLayout fMapContainer, @NonNull TextView leftBarCrop,
      @NonNull TextView leftBarDeleteFileBtn, @NonNull TextView leftBarLockBtn,
      @NonNull ImageView mapClose, @NonNull TextView playBackTimeTv,
      @NonNull ImageButton playPause, @NonNull ProgressBar playbackProgress,
      @NonNull LayoutDvtTopBarBinding playbackTopBar, @NonNull LinearLayout playbackWidgetParent,
      @NonNull ProgressBar rtsBuffering, @NonNull View statusBar,
      @NonNull MapView trackQueryMapView, @NonNull TextView txtDownBtn,
      @NonNull IjkVideoView videoView, @NonNull LinearLayout workLayout) {
    this.rootView = rootView;
    this.browseModeLeftBar = browseModeLeftBar;
    this.carousel = carousel;
    this.fMapContainer = fMapContainer;
    this.leftBarCrop = leftBarCrop;
    this.leftBarDeleteFileBtn = leftBarDeleteFileBtn;
    this.leftBarLockBtn = leftBarLockBtn;
    this.mapClose = mapClose;
    this.playBackTimeTv = playBackTimeTv;
    this.playPause = playPause;
    this.playbackProgress = playbackProgress;
    this.playbackTopBar = playbackTopBar;
    this.playbackWidgetParent = playbackWidgetParent;
    this.rtsBuffering = rtsBuffering;
    this.statusBar = statusBar;
    this.trackQueryMapView = trackQueryMapView;
    this.txtDownBtn = txtDownBtn;
    this.videoView = videoView;
    this.workLayout = workLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless form: nothing is attached, and the root's XML layout params have no container to
   * resolve against.
   */
  @NonNull
  public static ActivityDvtVideoPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtVideoPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself, which is what bind
    // expects; passing true would return the parent instead, while the parent still supplies
    // layout params here.
    View root = inflater.inflate(R.layout.activity_dvt_video_playback, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtVideoPlaybackBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labelled block lets any failed lookup jump past the constructor call to the error path
    // below, with id still holding the lookup that failed; for example, if the carousel is absent,
    // id equals R.id.carousel when the break runs.
    missingId: {
      id = R.id.browse_mode_left_bar;
      // findViewById checks rootView itself and then its descendants.
      LinearLayout browseModeLeftBar = rootView.findViewById(id);
      if (browseModeLeftBar == null) {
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

      id = R.id.left_bar_crop;
      TextView leftBarCrop = rootView.findViewById(id);
      if (leftBarCrop == null) {
        break missingId;
      }

      id = R.id.left_bar_delete_file_btn;
      TextView leftBarDeleteFileBtn = rootView.findViewById(id);
      if (leftBarDeleteFileBtn == null) {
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

      id = R.id.playback_top_bar;
      // Fetched as a plain View because only the nested binding built next exposes the top bar's
      // children.
      View playbackTopBar = rootView.findViewById(id);
      if (playbackTopBar == null) {
        break missingId;
      }
      // The include is wrapped right after it is found, so the later lookups run only once this
      // nested binding has been built.
      LayoutDvtTopBarBinding binding_playbackTopBar = LayoutDvtTopBarBinding.bind(playbackTopBar);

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

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.track_query_mapView;
      MapView trackQueryMapView = rootView.findViewById(id);
      if (trackQueryMapView == null) {
        break missingId;
      }

      id = R.id.txtDownBtn;
      TextView txtDownBtn = rootView.findViewById(id);
      if (txtDownBtn == null) {
        break missingId;
      }

      id = R.id.video_view;
      IjkVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.work_layout;
      LinearLayout workLayout = rootView.findViewById(id);
      if (workLayout == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
      // even when every child was found.
      return new ActivityDvtVideoPlaybackBinding((LinearLayout) rootView, browseModeLeftBar,
          carousel, fMapContainer, leftBarCrop, leftBarDeleteFileBtn, leftBarLockBtn, mapClose,
          playBackTimeTv, playPause, playbackProgress, binding_playbackTopBar, playbackWidgetParent,
          rtsBuffering, statusBar, trackQueryMapView, txtDownBtn, videoView, workLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message ends in id/carousel in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
