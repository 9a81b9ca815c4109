/*
 * Holds typed references to the views of the activity_dvt_real_video layout so that callers reach
 * each view without their own lookups. An instance comes from one of two places: either inflate
 * method, which inflates the layout and hands the new root to bind, or a direct call to bind on a
 * root that already exists. bind looks up every exposed child by id, wraps the fullscreen_top_bar
 * view in its own ViewDvtPlaybackTopBarBinding, and passes the results to the private constructor.
 * If any lookup fails, no object is built and the exception names the first missing id. Beyond
 * these final references the object keeps no state.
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

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.R;

public final class ActivityDvtRealVideoBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot; it is the very view that bind searched, narrowed
     * to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout deviceMsgLayout;

    /**
     * A binding object for the included top bar, not a view; the bar's children are reached
     * through its own fields.
     */
    @NonNull
    public final ViewDvtPlaybackTopBarBinding fullscreenTopBar;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivDeviceMedia;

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
    public final RelativeLayout rlVideo;

    @NonNull
    public final ImageButton rtsFullscreen;

    @NonNull
    public final ProgressBar rtsLoading;

    /**
     * Declared as plain View, so bind accepts any view class under the statusBar id.
     */
    @NonNull
    public final View statusBar;

    @NonNull
    public final ImageButton switchCameraBtn;

    @NonNull
    public final TextView txtNotice;

    @NonNull
    public final TextView txtRecordFile;

    @NonNull
    public final TextView txtRecordSet;

    @NonNull
    public final LinearLayout videoDeviceMediaLayout;

    @NonNull
    public final TextView videoDeviceName;

    @NonNull
    public final TextView videoTopTv;

    /**
     * Typed as IjkVideoView, so the layout's video_view element must be that class or a subclass,
     * or the assignment in bind fails with a ClassCastException.
     */
    @NonNull
    public final IjkVideoView videoView;

    @NonNull
    public final ImageButton voiceControl;

    /**
     * Private, so instances come only from bind, which has already rejected every null argument;
     * each field therefore holds a non-null view, fixed for the life of this object.
     */
    private ActivityDvtRealVideoBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeLayout deviceMsgLayout, @NonNull ViewDvtPlaybackTopBarBinding fullscreenTopBar,
            @NonNull ImageView ivBack, @NonNull ImageView ivDeviceMedia, @NonNull ImageView ivTakePhoto,
            @NonNull LinearLayout lBottomBar, @NonNull ImageView leftSwitchCameraBtn,
            @NonNull ImageView leftVoiceBtn, @NonNull LinearLayout previewModeLeftBar,
            @NonNull LinearLayout previewModeRightBar, @NonNull ImageButton recordControl,
            @NonNull ImageView recordFlag, @NonNull TextView recordFlagText, @NonNull ImageView rightPhotoBtn,
            @NonNull ImageView rightVideoBtn, @NonNull RelativeLayout rlPBar, @NonNull RelativeLayout rlVideo,
            @NonNull ImageButton rtsFullscreen, @NonNull ProgressBar rtsLoading, @NonNull View statusBar,
            @NonNull ImageButton switchCameraBtn, @NonNull TextView txtNotice, @NonNull TextView txtRecordFile,
            @NonNull TextView txtRecordSet, @NonNull LinearLayout videoDeviceMediaLayout,
            @NonNull TextView videoDeviceName, @NonNull TextView videoTopTv, @NonNull IjkVideoView videoView,
            @NonNull ImageButton voiceControl) {
        this.rootView = rootView;
        this.deviceMsgLayout = deviceMsgLayout;
        this.fullscreenTopBar = fullscreenTopBar;
        this.ivBack = ivBack;
        this.ivDeviceMedia = ivDeviceMedia;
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
        this.rlVideo = rlVideo;
        this.rtsFullscreen = rtsFullscreen;
        this.rtsLoading = rtsLoading;
        this.statusBar = statusBar;
        this.switchCameraBtn = switchCameraBtn;
        this.txtNotice = txtNotice;
        this.txtRecordFile = txtRecordFile;
        this.txtRecordSet = txtRecordSet;
        this.videoDeviceMediaLayout = videoDeviceMediaLayout;
        this.videoDeviceName = videoDeviceName;
        this.videoTopTv = videoTopTv;
        this.videoView = videoView;
        this.voiceControl = voiceControl;
    }

    /**
     * Returns the root given to bind; when inflate ran without attaching, the caller must still
     * place this view in a hierarchy.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_ attributes from the XML have no parent to be
     * resolved against, and the root is returned detached.
     */
    @NonNull
    public static ActivityDvtRealVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDvtRealVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the inflater returns the new root rather
        // than the parent, and bind searches the right tree; when a parent is given it still
        // supplies layout parameters, and any attaching happens below by hand.
        View root = inflater.inflate(R.layout.activity_dvt_real_video, parent, false);
        // With attachToParent true and a null parent, addView throws a NullPointerException before
        // any binding is made.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the required ids, not only on a freshly inflated one;
     * findViewById checks the root itself, then its descendants, and returns the first match.
     */
    @NonNull
    public static ActivityDvtRealVideoBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // The labeled block lets each failed lookup jump straight to the throw after it and skip
        // the constructor; a full pass returns from inside the block and never reaches the throw.
        missingId: {
            id = R.id.device_msg_layout;
            // Assigning to a narrower type casts the result, so a view with this id but of another
            // class fails with a ClassCastException instead of taking the missing-view path.
            RelativeLayout deviceMsgLayout = rootView.findViewById(id);
            if (deviceMsgLayout == null) {
                break missingId;
            }

            id = R.id.fullscreen_top_bar;
            View fullscreenTopBar = rootView.findViewById(id);
            if (fullscreenTopBar == null) {
                break missingId;
            }
            // The bar is wrapped as soon as it is found, so the nested binding's lookups run
            // before ivBack and the later ids are searched.
            ViewDvtPlaybackTopBarBinding binding_fullscreenTopBar = ViewDvtPlaybackTopBarBinding.bind(fullscreenTopBar);

            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_device_media;
            ImageView ivDeviceMedia = rootView.findViewById(id);
            if (ivDeviceMedia == null) {
                break missingId;
            }

            id = R.id.ivTakePhoto;
            ImageView ivTakePhoto = rootView.findViewById(id);
            if (ivTakePhoto == null) {
                break missingId;
            }

            id = R.id.lBottomBar;
            LinearLayout lBottomBar = rootView.findViewById(id);
            if (lBottomBar == null) {
                break missingId;
            }

            id = R.id.left_switch_camera_btn;
            ImageView leftSwitchCameraBtn = rootView.findViewById(id);
            if (leftSwitchCameraBtn == null) {
                break missingId;
            }

            id = R.id.left_voice_btn;
            ImageView leftVoiceBtn = rootView.findViewById(id);
            if (leftVoiceBtn == null) {
                break missingId;
            }

            id = R.id.preview_mode_left_bar;
            LinearLayout previewModeLeftBar = rootView.findViewById(id);
            if (previewModeLeftBar == null) {
                break missingId;
            }

            id = R.id.preview_mode_right_bar;
            LinearLayout previewModeRightBar = rootView.findViewById(id);
            if (previewModeRightBar == null) {
                break missingId;
            }

            id = R.id.recordControl;
            ImageButton recordControl = rootView.findViewById(id);
            if (recordControl == null) {
                break missingId;
            }

            id = R.id.record_flag;
            ImageView recordFlag = rootView.findViewById(id);
            if (recordFlag == null) {
                break missingId;
            }

            id = R.id.record_flag_text;
            TextView recordFlagText = rootView.findViewById(id);
            if (recordFlagText == null) {
                break missingId;
            }

            id = R.id.right_photo_btn;
            ImageView rightPhotoBtn = rootView.findViewById(id);
            if (rightPhotoBtn == null) {
                break missingId;
            }

            id = R.id.right_video_btn;
            ImageView rightVideoBtn = rootView.findViewById(id);
            if (rightVideoBtn == null) {
                break missingId;
            }

            id = R.id.rlPBar;
            RelativeLayout rlPBar = rootView.findViewById(id);
            if (rlPBar == null) {
                break missingId;
            }

            id = R.id.rlVideo;
            RelativeLayout rlVideo = rootView.findViewById(id);
            if (rlVideo == null) {
                break missingId;
            }

            id = R.id.rts_fullscreen;
            ImageButton rtsFullscreen = rootView.findViewById(id);
            if (rtsFullscreen == null) {
                break missingId;
            }

            id = R.id.rts_loading;
            ProgressBar rtsLoading = rootView.findViewById(id);
            if (rtsLoading == null) {
                break missingId;
            }

            id = R.id.statusBar;
            View statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.switch_camera_btn;
            ImageButton switchCameraBtn = rootView.findViewById(id);
            if (switchCameraBtn == null) {
                break missingId;
            }

            id = R.id.txtNotice;
            TextView txtNotice = rootView.findViewById(id);
            if (txtNotice == null) {
                break missingId;
            }

            id = R.id.txtRecordFile;
            TextView txtRecordFile = rootView.findViewById(id);
            if (txtRecordFile == null) {
                break missingId;
            }

            id = R.id.txtRecordSet;
            TextView txtRecordSet = rootView.findViewById(id);
            if (txtRecordSet == null) {
                break missingId;
            }

            id = R.id.video_device_media_layout;
            LinearLayout videoDeviceMediaLayout = rootView.findViewById(id);
            if (videoDeviceMediaLayout == null) {
                break missingId;
            }

            id = R.id.video_device_name;
            TextView videoDeviceName = rootView.findViewById(id);
            if (videoDeviceName == null) {
                break missingId;
            }

            id = R.id.video_top_tv;
            TextView videoTopTv = rootView.findViewById(id);
            if (videoTopTv == null) {
                break missingId;
            }

            id = R.id.video_view;
            IjkVideoView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            id = R.id.voice_control;
            ImageButton voiceControl = rootView.findViewById(id);
            if (voiceControl == null) {
                break missingId;
            }

            // The root is cast to LinearLayout here, so calling bind on a root of another class
            // ends in a ClassCastException even when every child was found.
            return new ActivityDvtRealVideoBinding((LinearLayout) rootView, deviceMsgLayout,
                    binding_fullscreenTopBar, ivBack, ivDeviceMedia, ivTakePhoto, lBottomBar,
                    leftSwitchCameraBtn, leftVoiceBtn, previewModeLeftBar, previewModeRightBar,
                    recordControl, recordFlag, recordFlagText, rightPhotoBtn, rightVideoBtn,
                    rlPBar, rlVideo, rtsFullscreen, rtsLoading, statusBar, switchCameraBtn,
                    txtNotice, txtRecordFile, txtRecordSet, videoDeviceMediaLayout, videoDeviceName,
                    videoTopTv, videoView, voiceControl);
        }
        // id still holds the last id tried, which is the one that failed: if ivBack were absent,
        // the block exits right after id was set to R.id.ivBack, and getResourceName yields a name
        // of the form package:id/ivBack for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, because views after it in the order above are
        // never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
