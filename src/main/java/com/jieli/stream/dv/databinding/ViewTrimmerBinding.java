/*
 * Binds the view_trimmer layout, a RelativeLayout holding a SeekBar, a play icon, four nested
 * RelativeLayouts, a selection-time TextView, a RangeSeekBarView, a TimeLineView and a VideoView.
 * inflate builds the tree, which also constructs the custom view classes, and then calls bind.
 * bind finds the ten children in a fixed order and keeps them in final fields. The binding only
 * exposes these views: wiring video playback to the seek bars and time line is left to whoever
 * holds the binding.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.videoeditor.view.RangeSeekBarView;
import com.lanrelix.dvt.videoeditor.view.TimeLineView;
import com.jieli.stream.dv.R;

public final class ViewTrimmerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as SeekBar, so the view with id handlerTop must be a SeekBar or a subclass, or else bind
   * throws ClassCastException.
   */
  @NonNull
  public final SeekBar handlerTop;

  @NonNull
  public final ImageView iconVideoPlay;

  /**
   * This field is named layout after its id and is separate from the root; getRoot returns the
   * outer RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final RelativeLayout layoutSurfaceView;

  @NonNull
  public final TextView textTimeSelection;

  @NonNull
  public final RelativeLayout timeFrame;

  /**
   * RangeSeekBarView and TimeLineView come from another package, so this file compiles only if
   * those classes are present, and their constructors run during inflate.
   */
  @NonNull
  public final RangeSeekBarView timeLineBar;

  @NonNull
  public final RelativeLayout timeLineFrame;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final VideoView videoLoader;

  /**
   * The constructor is private and only bind calls it, so the ten fields are never null once the
   * binding exists.
   */
  private ViewTrimmerBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar handlerTop,
      @NonNull ImageView iconVideoPlay, @NonNull RelativeLayout layout,
      @NonNull RelativeLayout layoutSurfaceView, @NonNull TextView textTimeSelection,
      @NonNull RelativeLayout timeFrame, @NonNull RangeSeekBarView timeLineBar,
      @NonNull RelativeLayout timeLineFrame, @NonNull TimeLineView timeLineView,
      @NonNull VideoView videoLoader) {
    this.rootView = rootView;
    this.handlerTop = handlerTop;
    this.iconVideoPlay = iconVideoPlay;
    this.layout = layout;
    this.layoutSurfaceView = layoutSurfaceView;
    this.textTimeSelection = textTimeSelection;
    this.timeFrame = timeFrame;
    this.timeLineBar = timeLineBar;
    this.timeLineFrame = timeLineFrame;
    this.timeLineView = timeLineView;
    this.videoLoader = videoLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, the root is added by addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_trimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrimmerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Ten lookups run in field order, and each sets id first, so the failure branch reports the
    // first view that is missing; views listed after it are never searched.
    missingId: {
      id = R.id.handlerTop;
      SeekBar handlerTop = rootView.findViewById(id);
      if (handlerTop == null) {
        break missingId;
      }

      id = R.id.iconVideoPlay;
      ImageView iconVideoPlay = rootView.findViewById(id);
      if (iconVideoPlay == null) {
        break missingId;
      }

      // The id named layout belongs to a child view, so the lookup finds a descendant unless the
      // root itself carries that id.
      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layoutSurfaceView;
      RelativeLayout layoutSurfaceView = rootView.findViewById(id);
      if (layoutSurfaceView == null) {
        break missingId;
      }

      id = R.id.textTimeSelection;
      TextView textTimeSelection = rootView.findViewById(id);
      if (textTimeSelection == null) {
        break missingId;
      }

      id = R.id.timeFrame;
      RelativeLayout timeFrame = rootView.findViewById(id);
      if (timeFrame == null) {
        break missingId;
      }

      id = R.id.timeLineBar;
      RangeSeekBarView timeLineBar = rootView.findViewById(id);
      if (timeLineBar == null) {
        break missingId;
      }

      id = R.id.timeLineFrame;
      RelativeLayout timeLineFrame = rootView.findViewById(id);
      if (timeLineFrame == null) {
        break missingId;
      }

      id = R.id.timeLineView;
      TimeLineView timeLineView = rootView.findViewById(id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.videoLoader;
      // VideoView is the last lookup; a failure anywhere before it skips the rest and goes
      // straight to the exception.
      VideoView videoLoader = rootView.findViewById(id);
      if (videoLoader == null) {
        break missingId;
      }

      // This line is reached only when all ten views exist, and the root cast requires rootView to
      // be a RelativeLayout.
      return new ViewTrimmerBinding((RelativeLayout) rootView, handlerTop, iconVideoPlay, layout,
          layoutSurfaceView, textTimeSelection, timeFrame, timeLineBar, timeLineFrame, timeLineView,
          videoLoader);
    }
    // getResourceName gives the full package:type/entry name of the missing id, which is easier to
    // read in the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
