/*
 * Gives a playback fragment typed access to twenty-four child views of its layout. These are five
 * LinearLayouts, a RelativeLayout, an ImageButton, three ImageViews, a RecyclerView, a
 * ProgressBar, a SeekBar, nine TextViews, a TimeRuleView and an IjkVideoView. Callers obtain an
 * instance through inflate, which builds the tree and passes the root to bind, or by calling bind
 * on a tree they already hold. bind resolves each child by id in declaration order and stops at
 * the first one missing, throwing NullPointerException with that id's resource name. Only when all
 * twenty-four lookups succeed does the private constructor run, so no public field is ever null.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.lanrelix.dvt.widget.TimeRuleView;
import com.jieli.stream.dv.R;

public final class FragmentDvtBackTimelineBinding implements ViewBinding {
  /**
   * getRoot exposes this as a LinearLayout, which bind enforces by casting the tree's root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout browseModeLeftBar;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageView btnScreen;

  @NonNull
  public final RecyclerView carousel;

  @NonNull
  public final ImageView ivVideoLeft;

  @NonNull
  public final LinearLayout lProgress;

  @NonNull
  public final LinearLayout lSwitchCamera;

  @NonNull
  public final ProgressBar playbackRtStreamLoading;

  @NonNull
  public final LinearLayout playbackWidgetParent;

  /**
   * Declared as LinearLayout, so the view under the id rlInfo must be a LinearLayout or subclass
   * for bind to succeed.
   */
  @NonNull
  public final LinearLayout rlInfo;

  @NonNull
  public final RelativeLayout rlVideoBar;

  /**
   * TimeRuleView comes from another package; the layout must declare that class, or a subclass,
   * under the id ruleView.
   */
  @NonNull
  public final TimeRuleView ruleView;

  @NonNull
  public final SeekBar sbSeekBar;

  @NonNull
  public final ImageView switchCameraBtn;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView txtCamera;

  @NonNull
  public final TextView txtCrop;

  @NonNull
  public final TextView txtDel;

  @NonNull
  public final TextView txtDownBtn;

  @NonNull
  public final TextView txtNotice;

  @NonNull
  public final TextView txtRealTime;

  @NonNull
  public final TextView txtVideoTitle;

  /**
   * The view under videoPlayerMedia must be an IjkVideoView, or the typed lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final IjkVideoView videoPlayerMedia;

  /**
   * The twenty-five parameters must keep the same order as the single call in bind. Swapping two
   * arguments of the same type, such as two TextViews, would still compile but bind the wrong
   * views to the fields.
   */
  private FragmentDvtBackTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout browseModeLeftBar, @NonNull ImageButton btnPlayPause,
      @NonNull ImageView btnScreen, @NonNull RecyclerView carousel, @NonNull ImageView ivVideoLeft,
      @NonNull LinearLayout lProgress, @NonNull LinearLayout lSwitchCamera,
      @NonNull ProgressBar playbackRtStreamLoading, @NonNull LinearLayout playbackWidgetParent,
      @NonNull LinearLayout rlInfo, @NonNull RelativeLayout rlVideoBar,
      @NonNull TimeRuleView ruleView, @NonNull SeekBar sbSeekBar,
      @NonNull ImageView switchCameraBtn, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvTotalTime, @NonNull TextView txtCamera, @NonNull TextView txtCrop,
      @NonNull TextView txtDel, @NonNull TextView txtDownBtn, @NonNull TextView txtNotice,
      @NonNull TextView txtRealTime, @NonNull TextView txtVideoTitle,
      @NonNull IjkVideoView videoPlayerMedia) {
    this.rootView = rootView;
    this.browseModeLeftBar = browseModeLeftBar;
    this.btnPlayPause = btnPlayPause;
    this.btnScreen = btnScreen;
    this.carousel = carousel;
    this.ivVideoLeft = ivVideoLeft;
    this.lProgress = lProgress;
    this.lSwitchCamera = lSwitchCamera;
    this.playbackRtStreamLoading = playbackRtStreamLoading;
    this.playbackWidgetParent = playbackWidgetParent;
    this.rlInfo = rlInfo;
    this.rlVideoBar = rlVideoBar;
    this.ruleView = ruleView;
    this.sbSeekBar = sbSeekBar;
    this.switchCameraBtn = switchCameraBtn;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.txtCamera = txtCamera;
    this.txtCrop = txtCrop;
    this.txtDel = txtDel;
    this.txtDownBtn = txtDownBtn;
    this.txtNotice = txtNotice;
    this.txtRealTime = txtRealTime;
    this.txtVideoTitle = txtVideoTitle;
    this.videoPlayerMedia = videoPlayerMedia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDvtBackTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtBackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach set to false returns the inflated root, which bind
    // needs. When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dvt_back_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDvtBackTimelineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step assigns id before searching, so a break carries the id of the view that failed
    // out of the block to the error path below.
    missingId: {
      id = R.id.browse_mode_left_bar;
      LinearLayout browseModeLeftBar = rootView.findViewById(id);
      if (browseModeLeftBar == null) {
        break missingId;
      }

      // This id must resolve to an ImageButton, while the next lookup only requires an ImageView.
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

      id = R.id.ivVideoLeft;
      ImageView ivVideoLeft = rootView.findViewById(id);
      if (ivVideoLeft == null) {
        break missingId;
      }

      id = R.id.lProgress;
      LinearLayout lProgress = rootView.findViewById(id);
      if (lProgress == null) {
        break missingId;
      }

      id = R.id.lSwitchCamera;
      LinearLayout lSwitchCamera = rootView.findViewById(id);
      if (lSwitchCamera == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so each of these views may sit at
      // any depth under the root.
      id = R.id.playback_rt_stream_loading;
      ProgressBar playbackRtStreamLoading = rootView.findViewById(id);
      if (playbackRtStreamLoading == null) {
        break missingId;
      }

      id = R.id.playback_widget_parent;
      LinearLayout playbackWidgetParent = rootView.findViewById(id);
      if (playbackWidgetParent == null) {
        break missingId;
      }

      id = R.id.rlInfo;
      LinearLayout rlInfo = rootView.findViewById(id);
      if (rlInfo == null) {
        break missingId;
      }

      id = R.id.rlVideoBar;
      RelativeLayout rlVideoBar = rootView.findViewById(id);
      if (rlVideoBar == null) {
        break missingId;
      }

      // The lookup is typed to TimeRuleView; a view of another class under this id throws
      // ClassCastException rather than returning null.
      id = R.id.ruleView;
      TimeRuleView ruleView = rootView.findViewById(id);
      if (ruleView == null) {
        break missingId;
      }

      id = R.id.sb_seek_bar;
      SeekBar sbSeekBar = rootView.findViewById(id);
      if (sbSeekBar == null) {
        break missingId;
      }

      id = R.id.switch_camera_btn;
      ImageView switchCameraBtn = rootView.findViewById(id);
      if (switchCameraBtn == null) {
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

      id = R.id.txtCamera;
      TextView txtCamera = rootView.findViewById(id);
      if (txtCamera == null) {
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

      id = R.id.txtRealTime;
      TextView txtRealTime = rootView.findViewById(id);
      if (txtRealTime == null) {
        break missingId;
      }

      id = R.id.txtVideoTitle;
      TextView txtVideoTitle = rootView.findViewById(id);
      if (txtVideoTitle == null) {
        break missingId;
      }

      // This is the last of the twenty-four checks; reaching the return below means every child
      // was found with a matching type.
      id = R.id.videoPlayerMedia;
      IjkVideoView videoPlayerMedia = rootView.findViewById(id);
      if (videoPlayerMedia == null) {
        break missingId;
      }

      // Even with every child found, a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new FragmentDvtBackTimelineBinding((LinearLayout) rootView, browseModeLeftBar,
          btnPlayPause, btnScreen, carousel, ivVideoLeft, lProgress, lSwitchCamera,
          playbackRtStreamLoading, playbackWidgetParent, rlInfo, rlVideoBar, ruleView, sbSeekBar,
          switchCameraBtn, tvCurrentTime, tvTotalTime, txtCamera, txtCrop, txtDel, txtDownBtn,
          txtNotice, txtRealTime, txtVideoTitle, videoPlayerMedia);
    }
    // Reached only after a break. For example, if txtCrop alone is absent, the first seventeen
    // lookups pass, and the message names txtCrop's resource even though later views such as
    // txtDel exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
