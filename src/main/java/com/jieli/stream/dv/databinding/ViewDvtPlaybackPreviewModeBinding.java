/*
 * Binds view_dvt_playback_preview_mode, a RelativeLayout root holding three LinearLayout bars
 * (center, left, status), five ImageViews and one TextView. bind resolves these nine views one
 * after another in a fixed order and throws on the first id it cannot find, naming it by resource
 * name. Only after all nine are found is the root cast and the binding built. That makes every
 * public field non-null for the lifetime of the object.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ViewDvtPlaybackPreviewModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView centerBarPhotoBtn;

  @NonNull
  public final ImageView centerBarVideoBtn;

  @NonNull
  public final ImageView centerBarVoiceBtn;

  @NonNull
  public final ImageView leftBarSwitchCameraBtn;

  @NonNull
  public final LinearLayout previewModeCenterBar;

  @NonNull
  public final LinearLayout previewModeLeftBar;

  @NonNull
  public final LinearLayout previewModeStatusBar;

  @NonNull
  public final TextView recordFlagText;

  @NonNull
  public final ImageView statusBarRecordFlag;

  private ViewDvtPlaybackPreviewModeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView centerBarPhotoBtn, @NonNull ImageView centerBarVideoBtn,
      @NonNull ImageView centerBarVoiceBtn, @NonNull ImageView leftBarSwitchCameraBtn,
      @NonNull LinearLayout previewModeCenterBar, @NonNull LinearLayout previewModeLeftBar,
      @NonNull LinearLayout previewModeStatusBar, @NonNull TextView recordFlagText,
      @NonNull ImageView statusBarRecordFlag) {
    this.rootView = rootView;
    this.centerBarPhotoBtn = centerBarPhotoBtn;
    this.centerBarVideoBtn = centerBarVideoBtn;
    this.centerBarVoiceBtn = centerBarVoiceBtn;
    this.leftBarSwitchCameraBtn = leftBarSwitchCameraBtn;
    this.previewModeCenterBar = previewModeCenterBar;
    this.previewModeLeftBar = previewModeLeftBar;
    this.previewModeStatusBar = previewModeStatusBar;
    this.recordFlagText = recordFlagText;
    this.statusBarRecordFlag = statusBarRecordFlag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDvtPlaybackPreviewModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no parent-based layout params, and the caller is left to
    // add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDvtPlaybackPreviewModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching lets addView below do the attaching. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_dvt_playback_preview_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDvtPlaybackPreviewModeBinding bind(@NonNull View rootView) {
    // Any missing required view aborts binding with its resource name.
    int id;
    missingId: {
      // findViewById searches the root and all its descendants, so these ids are found however
      // deep they sit. If an id appears more than once, the first match in traversal order is the
      // one bound.
      ImageView centerBarPhotoBtn = rootView.findViewById(R.id.center_bar_photo_btn);
      if (centerBarPhotoBtn == null) {
        id = R.id.center_bar_photo_btn;
        break missingId;
      }
      ImageView centerBarVideoBtn = rootView.findViewById(R.id.center_bar_video_btn);
      if (centerBarVideoBtn == null) {
        id = R.id.center_bar_video_btn;
        break missingId;
      }
      ImageView centerBarVoiceBtn = rootView.findViewById(R.id.center_bar_voice_btn);
      if (centerBarVoiceBtn == null) {
        id = R.id.center_bar_voice_btn;
        break missingId;
      }
      ImageView leftBarSwitchCameraBtn = rootView.findViewById(R.id.left_bar_switch_camera_btn);
      if (leftBarSwitchCameraBtn == null) {
        id = R.id.left_bar_switch_camera_btn;
        break missingId;
      }
      // The bar containers are looked up after the four buttons, so a layout missing both a button
      // and a bar reports the button.
      LinearLayout previewModeCenterBar = rootView.findViewById(R.id.preview_mode_center_bar);
      if (previewModeCenterBar == null) {
        id = R.id.preview_mode_center_bar;
        break missingId;
      }
      LinearLayout previewModeLeftBar = rootView.findViewById(R.id.preview_mode_left_bar);
      if (previewModeLeftBar == null) {
        id = R.id.preview_mode_left_bar;
        break missingId;
      }
      LinearLayout previewModeStatusBar = rootView.findViewById(R.id.preview_mode_status_bar);
      if (previewModeStatusBar == null) {
        id = R.id.preview_mode_status_bar;
        break missingId;
      }
      TextView recordFlagText = rootView.findViewById(R.id.record_flag_text);
      if (recordFlagText == null) {
        id = R.id.record_flag_text;
        break missingId;
      }
      // This is the last of nine checks. When a layout lacks both record_flag_text and
      // status_bar_record_flag, the text id is reported.
      ImageView statusBarRecordFlag = rootView.findViewById(R.id.status_bar_record_flag);
      if (statusBarRecordFlag == null) {
        id = R.id.status_bar_record_flag;
        break missingId;
      }
      // The constructor takes four ImageViews and then three LinearLayouts in a row, so same-typed
      // arguments would compile in any order. They must stay exactly as the parameter list
      // declares. The cast requires a RelativeLayout root.
      return new ViewDvtPlaybackPreviewModeBinding((RelativeLayout) rootView, centerBarPhotoBtn,
          centerBarVideoBtn, centerBarVoiceBtn, leftBarSwitchCameraBtn, previewModeCenterBar,
          previewModeLeftBar, previewModeStatusBar, recordFlagText, statusBarRecordFlag);
    }
    // id holds whichever lookup failed first. getResourceName gives its package:type/entry form so
    // the exception pinpoints the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
