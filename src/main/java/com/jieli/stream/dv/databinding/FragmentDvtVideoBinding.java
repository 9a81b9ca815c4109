/*
 * Holds typed references to the views of the fragment_dvt_video layout, so callers can reach them
 * without repeated lookups. Either inflate overload builds the layout and passes its root to bind.
 * bind looks up each required view by ID in a fixed order and hands them all to the private
 * constructor. Callers may also call bind directly on a root they inflated themselves. The object
 * only stores references: its fields are final and set once, and they point at the same view
 * objects that live in the hierarchy.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.R;

public final class FragmentDvtVideoBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot. bind casts the view it receives
   * to LinearLayout, so this is that same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout deviceMsgLayout;

  /**
   * Unlike the other fields, this is not a View but a nested binding wrapping the view found under
   * fullscreen_top_bar. That view's own children are reached through this binding.
   */
  @NonNull
  public final ViewDvtPlaybackTopBarBinding fullscreenTopBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final LinearLayout lBottomBar;

  @NonNull
  public final ImageView leftSwitchCameraBtn;

  @NonNull
  public final ImageView leftVoiceBtn;

  @NonNull
  public final LinearLayout previewModeLeftBar;

  @NonNull
  public final LinearLayout previewModeRightBar;

  @NonNull
  public final ImageButton recordControl;

  @NonNull
  public final ImageView recordFlag;

  @NonNull
  public final TextView recordFlagText;

  @NonNull
  public final ImageView rightPhotoBtn;

  @NonNull
  public final ImageView rightVideoBtn;

  @NonNull
  public final RelativeLayout rlPBar;

  @NonNull
  public final ImageButton rtsFullscreen;

  @NonNull
  public final ProgressBar rtsLoading;

  @NonNull
  public final ImageButton rtsPlay;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ImageButton switchCameraBtn;

  @NonNull
  public final TextView txtRecordFile;

  @NonNull
  public final TextView txtRecordSet;

  @NonNull
  public final RecyclerView videoDeviceMedia;

  @NonNull
  public final LinearLayout videoDeviceMediaLayout;

  @NonNull
  public final TextView videoDeviceName;

  @NonNull
  public final TextView videoTopTv;

  @NonNull
  public final IjkVideoView videoView;

  @NonNull
  public final ImageButton voiceControl;

  /**
   * Private, so instances come only from bind, which has already rejected every null argument. The
   * constructor itself does no checking and just stores each reference.
   */
  private FragmentDvtVideoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout deviceMsgLayout,
      @NonNull ViewDvtPlaybackTopBarBinding fullscreenTopBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivTakePhoto, @NonNull LinearLayout lBottomBar,
      @NonNull ImageView leftSwitchCameraBtn, @NonNull ImageView leftVoiceBtn,
      @NonNull LinearLayout previewModeLeftBar, @NonNull LinearLayout previewModeRightBar,
      @NonNull ImageButton recordControl, @NonNull ImageView recordFlag,
      @NonNull TextView recordFlagText, @NonNull ImageView rightPhotoBtn,
      @NonNull ImageView rightVideoBtn, @NonNull RelativeLayout rlPBar,
      @NonNull ImageButton rtsFullscreen, @NonNull ProgressBar rtsLoading,
      @NonNull ImageButton rtsPlay, @NonNull View statusBar, @NonNull ImageButton switchCameraBtn,
      @NonNull TextView txtRecordFile, @NonNull TextView txtRecordSet,
      @NonNull RecyclerView videoDeviceMedia, @NonNull LinearLayout videoDeviceMediaLayout,
      @NonNull TextView videoDeviceName, @NonNull TextView videoTopTv, @NonNull IjkVideoView videoView,
      @NonNull ImageButton voiceControl) {
    this.rootView = rootView;
    this.deviceMsgLayout = deviceMsgLayout;
    this.fullscreenTopBar = fullscreenTopBar;
    this.ivBack = ivBack;
    this.ivTakePhoto = ivTakePhoto;
    this.lBottomBar = lBottomBar;
    this.leftSwitchCameraBtn = leftSwitchCameraBtn;
    this.leftVoiceBtn = leftVoiceBtn;
    this.previewModeLeftBar = previewModeLeftBar;
    this.previewModeRightBar = previewModeRightBar;
    this.recordControl = recordControl;
    this.recordFlag = recordFlag;
    this.recordFlagText = recordFlagText;
    this.rightPhotoBtn = rightPhotoBtn;
    this.rightVideoBtn = rightVideoBtn;
    this.rlPBar = rlPBar;
    this.rtsFullscreen = rtsFullscreen;
    this.rtsLoading = rtsLoading;
    this.rtsPlay = rtsPlay;
    this.statusBar = statusBar;
    this.switchCameraBtn = switchCameraBtn;
    this.txtRecordFile = txtRecordFile;
    this.txtRecordSet = txtRecordSet;
    this.videoDeviceMedia = videoDeviceMedia;
    this.videoDeviceMediaLayout = videoDeviceMediaLayout;
    this.videoDeviceName = videoDeviceName;
    this.videoTopTv = videoTopTv;
    this.videoView = videoView;
    this.voiceControl = voiceControl;
  }

  /**
   * Returns the same LinearLayout on each call; every other field was found under this view, or
   * wraps a view found under it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the returned root stays detached until the
   * caller adds it somewhere.
   */
  @NonNull
  public static FragmentDvtVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while still returning the inflated layout itself. With true it would return the
    // parent, which bind could not use, so attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_dvt_video, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it directly
    // and would throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root already inflated from fragment_dvt_video. It must be a LinearLayout, and each
   * listed ID must resolve to a view of the declared type under it. The result is a complete
   * binding or a thrown exception; there is no partial result.
   */
  @NonNull
  public static FragmentDvtVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    // Checks run in declaration order, so when several views are missing only the first one in
    // this sequence is named in the error.
    missingId: {
      // id is set before each lookup, so a null result leaves id naming the view that failed. For
      // example, if device_msg_layout is absent, id stays R.id.device_msg_layout and the message
      // names it.
      id = R.id.device_msg_layout;
      RelativeLayout deviceMsgLayout = rootView.findViewById(R.id.device_msg_layout);
      if (deviceMsgLayout == null) {
        break missingId;
      }

      id = R.id.fullscreen_top_bar;
      View fullscreenTopBar = rootView.findViewById(R.id.fullscreen_top_bar);
      if (fullscreenTopBar == null) {
        break missingId;
      }
      // The top bar view is wrapped in its own binding at once. Anything that nested bind throws
      // propagates out of this method before the remaining views are checked.
      ViewDvtPlaybackTopBarBinding binding_fullscreenTopBar = ViewDvtPlaybackTopBarBinding.bind(fullscreenTopBar);

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(R.id.ivBack);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivTakePhoto;
      ImageView ivTakePhoto = rootView.findViewById(R.id.ivTakePhoto);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.lBottomBar;
      LinearLayout lBottomBar = rootView.findViewById(R.id.lBottomBar);
      if (lBottomBar == null) {
        break missingId;
      }

      id = R.id.left_switch_camera_btn;
      ImageView leftSwitchCameraBtn = rootView.findViewById(R.id.left_switch_camera_btn);
      if (leftSwitchCameraBtn == null) {
        break missingId;
      }

      id = R.id.left_voice_btn;
      ImageView leftVoiceBtn = rootView.findViewById(R.id.left_voice_btn);
      if (leftVoiceBtn == null) {
        break missingId;
      }

      id = R.id.preview_mode_left_bar;
      LinearLayout previewModeLeftBar = rootView.findViewById(R.id.preview_mode_left_bar);
      if (previewModeLeftBar == null) {
        break missingId;
      }

      id = R.id.preview_mode_right_bar;
      LinearLayout previewModeRightBar = rootView.findViewById(R.id.preview_mode_right_bar);
      if (previewModeRightBar == null) {
        break missingId;
      }

      id = R.id.recordControl;
      ImageButton recordControl = rootView.findViewById(R.id.recordControl);
      if (recordControl == null) {
        break missingId;
      }

      id = R.id.record_flag;
      ImageView recordFlag = rootView.findViewById(R.id.record_flag);
      if (recordFlag == null) {
        break missingId;
      }

      id = R.id.record_flag_text;
      TextView recordFlagText = rootView.findViewById(R.id.record_flag_text);
      if (recordFlagText == null) {
        break missingId;
      }

      id = R.id.right_photo_btn;
      ImageView rightPhotoBtn = rootView.findViewById(R.id.right_photo_btn);
      if (rightPhotoBtn == null) {
        break missingId;
      }

      id = R.id.right_video_btn;
      ImageView rightVideoBtn = rootView.findViewById(R.id.right_video_btn);
      if (rightVideoBtn == null) {
        break missingId;
      }

      id = R.id.rlPBar;
      RelativeLayout rlPBar = rootView.findViewById(R.id.rlPBar);
      if (rlPBar == null) {
        break missingId;
      }

      id = R.id.rts_fullscreen;
      ImageButton rtsFullscreen = rootView.findViewById(R.id.rts_fullscreen);
      if (rtsFullscreen == null) {
        break missingId;
      }

      id = R.id.rts_loading;
      ProgressBar rtsLoading = rootView.findViewById(R.id.rts_loading);
      if (rtsLoading == null) {
        break missingId;
      }

      id = R.id.rts_play;
      ImageButton rtsPlay = rootView.findViewById(R.id.rts_play);
      if (rtsPlay == null) {
        break missingId;
      }

      id = R.id.statusBar;
      // statusBar is looked up as a plain View, so any view type under this ID is accepted.
      View statusBar = rootView.findViewById(R.id.statusBar);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn;
      ImageButton switchCameraBtn = rootView.findViewById(R.id.switch_camera_btn);
      if (switchCameraBtn == null) {
        break missingId;
      }

      id = R.id.txtRecordFile;
      TextView txtRecordFile = rootView.findViewById(R.id.txtRecordFile);
      if (txtRecordFile == null) {
        break missingId;
      }

      id = R.id.txtRecordSet;
      TextView txtRecordSet = rootView.findViewById(R.id.txtRecordSet);
      if (txtRecordSet == null) {
        break missingId;
      }

      id = R.id.video_device_media;
      RecyclerView videoDeviceMedia = rootView.findViewById(R.id.video_device_media);
      if (videoDeviceMedia == null) {
        break missingId;
      }

      id = R.id.video_device_media_layout;
      LinearLayout videoDeviceMediaLayout = rootView.findViewById(R.id.video_device_media_layout);
      if (videoDeviceMediaLayout == null) {
        break missingId;
      }

      id = R.id.video_device_name;
      TextView videoDeviceName = rootView.findViewById(R.id.video_device_name);
      if (videoDeviceName == null) {
        break missingId;
      }

      id = R.id.video_top_tv;
      TextView videoTopTv = rootView.findViewById(R.id.video_top_tv);
      if (videoTopTv == null) {
        break missingId;
      }

      id = R.id.video_view;
      // findViewById infers its target type from the variable. A view of a different class under
      // video_view would throw ClassCastException here rather than reach the null check.
      IjkVideoView videoView = rootView.findViewById(R.id.video_view);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.voice_control;
      ImageButton voiceControl = rootView.findViewById(R.id.voice_control);
      if (voiceControl == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView throws ClassCastException
      // if the layout root is not a LinearLayout.
      return new FragmentDvtVideoBinding((LinearLayout) rootView, deviceMsgLayout,
          binding_fullscreenTopBar, ivBack, ivTakePhoto, lBottomBar, leftSwitchCameraBtn,
          leftVoiceBtn, previewModeLeftBar, previewModeRightBar, recordControl, recordFlag,
          recordFlagText, rightPhotoBtn, rightVideoBtn, rlPBar, rtsFullscreen, rtsLoading, rtsPlay,
          statusBar, switchCameraBtn, txtRecordFile, txtRecordSet, videoDeviceMedia,
          videoDeviceMediaLayout, videoDeviceName, videoTopTv, videoView, voiceControl);
    }
    // Turns the integer ID into its full resource name for a readable message. getResourceName
    // throws Resources.NotFoundException if id is not a valid resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
