/*
 * Binds the real-time preview screen's layout, activity_dvt_real_time_preview, whose root is a
 * RelativeLayout, to typed fields for a loading bar, a video view, a play button and two included
 * layouts. Each include is wrapped in its own binding type, ViewDvtPlaybackPreviewModeBinding and
 * ViewDvtPlaybackTopBarBinding, so their children are reached one level down. The inflate methods
 * inflate the layout and hand its root to bind, which checks each ID in turn and throws, naming
 * the first one it cannot find.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.R;

public final class ActivityDvtRealTimePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included preview-mode layout rather than a view.
   */
  @NonNull
  public final ViewDvtPlaybackPreviewModeBinding playbackPreviewMode;

  @NonNull
  public final ProgressBar playbackRtStreamLoading;

  @NonNull
  public final IjkVideoView playbackRtStreamView;

  /**
   * Typed as ViewDvtPlaybackTopBarBinding, unlike the LayoutDvtTopBarBinding kept by the player
   * screen under the same ID, playback_top_bar, so the two screens' top bars are not
   * interchangeable.
   */
  @NonNull
  public final ViewDvtPlaybackTopBarBinding playbackTopBar;

  @NonNull
  public final ImageButton rtsPlay;

  private ActivityDvtRealTimePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewDvtPlaybackPreviewModeBinding playbackPreviewMode,
      @NonNull ProgressBar playbackRtStreamLoading, @NonNull IjkVideoView playbackRtStreamView,
      @NonNull ViewDvtPlaybackTopBarBinding playbackTopBar, @NonNull ImageButton rtsPlay) {
    this.rootView = rootView;
    this.playbackPreviewMode = playbackPreviewMode;
    this.playbackRtStreamLoading = playbackRtStreamLoading;
    this.playbackRtStreamView = playbackRtStreamView;
    this.playbackTopBar = playbackTopBar;
    this.rtsPlay = rtsPlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtRealTimePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtRealTimePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, not the parent. Attaching,
    // if requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dvt_real_time_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtRealTimePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup order is preview mode, loading bar, stream view, top bar, then play button. The
      // ID of whichever check fails first is left in id for the message below.
      id = R.id.playback_preview_mode;
      View playbackPreviewMode = rootView.findViewById(id);
      if (playbackPreviewMode == null) {
        break missingId;
      }
      // Built only after the null check, since the nested bind is handed the found view.
      ViewDvtPlaybackPreviewModeBinding binding_playbackPreviewMode = ViewDvtPlaybackPreviewModeBinding.bind(playbackPreviewMode);

      id = R.id.playback_rt_stream_loading;
      ProgressBar playbackRtStreamLoading = rootView.findViewById(id);
      if (playbackRtStreamLoading == null) {
        break missingId;
      }

      id = R.id.playback_rt_stream_view;
      IjkVideoView playbackRtStreamView = rootView.findViewById(id);
      if (playbackRtStreamView == null) {
        break missingId;
      }

      id = R.id.playback_top_bar;
      View playbackTopBar = rootView.findViewById(id);
      if (playbackTopBar == null) {
        break missingId;
      }
      ViewDvtPlaybackTopBarBinding binding_playbackTopBar = ViewDvtPlaybackTopBarBinding.bind(playbackTopBar);

      id = R.id.rts_play;
      ImageButton rtsPlay = rootView.findViewById(id);
      if (rtsPlay == null) {
        break missingId;
      }

      // Casts to RelativeLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new ActivityDvtRealTimePreviewBinding((RelativeLayout) rootView,
          binding_playbackPreviewMode, playbackRtStreamLoading, playbackRtStreamView,
          binding_playbackTopBar, rtsPlay);
    }
    // Turns the numeric ID into its resource name so the NullPointerException says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
