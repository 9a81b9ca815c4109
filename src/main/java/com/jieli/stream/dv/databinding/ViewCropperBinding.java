/*
 * Binds view_cropper, a RelativeLayout root holding two SeekBars (cropSeekbar and handlerTop), a
 * LinearLayout, a FrameLayout and a TimeLineView. bind checks all five ids in declaration order
 * and uses a labelled block to jump to a shared error path as soon as one is missing. Only when
 * every lookup succeeds is the root cast and the binding built, so a returned object never holds a
 * null view.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.videoeditor.view.TimeLineView;
import com.jieli.stream.dv.R;

public final class ViewCropperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar cropSeekbar;

  @NonNull
  public final SeekBar handlerTop;

  @NonNull
  public final LinearLayout seekerFrame;

  @NonNull
  public final FrameLayout timeLineFrame;

  @NonNull
  public final TimeLineView timeLineView;

  private ViewCropperBinding(@NonNull RelativeLayout rootView, @NonNull SeekBar cropSeekbar,
      @NonNull SeekBar handlerTop, @NonNull LinearLayout seekerFrame,
      @NonNull FrameLayout timeLineFrame, @NonNull TimeLineView timeLineView) {
    this.rootView = rootView;
    this.cropSeekbar = cropSeekbar;
    this.handlerTop = handlerTop;
    this.seekerFrame = seekerFrame;
    this.timeLineFrame = timeLineFrame;
    this.timeLineView = timeLineView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCropperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCropperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides layout params; addView below attaches, and it requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_cropper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCropperBinding bind(@NonNull View rootView) {
    // Any missing required view aborts binding with its resource name.
    int id;
    missingId: {
      // The checks run cropSeekbar, handlerTop, seekerFrame, timeLineFrame, timeLineView, and the
      // first absent id is the one reported. If cropSeekbar and timeLineView are both missing, the
      // message names cropSeekbar.
      SeekBar cropSeekbar = rootView.findViewById(R.id.cropSeekbar);
      if (cropSeekbar == null) {
        id = R.id.cropSeekbar;
        break missingId;
      }
      SeekBar handlerTop = rootView.findViewById(R.id.handlerTop);
      if (handlerTop == null) {
        id = R.id.handlerTop;
        break missingId;
      }
      LinearLayout seekerFrame = rootView.findViewById(R.id.seekerFrame);
      if (seekerFrame == null) {
        id = R.id.seekerFrame;
        break missingId;
      }
      FrameLayout timeLineFrame = rootView.findViewById(R.id.timeLineFrame);
      if (timeLineFrame == null) {
        id = R.id.timeLineFrame;
        break missingId;
      }
      // This is the last lookup; a missing timeLineView still aborts even when the four earlier
      // views were found.
      TimeLineView timeLineView = rootView.findViewById(R.id.timeLineView);
      if (timeLineView == null) {
        id = R.id.timeLineView;
        break missingId;
      }
      // The two SeekBar arguments share a type, so swapping cropSeekbar and handlerTop would
      // compile. Their order must match the constructor's parameters.
      return new ViewCropperBinding((RelativeLayout) rootView, cropSeekbar, handlerTop, seekerFrame,
          timeLineFrame, timeLineView);
    }
    // Reached only through a break, with id set to the missing view's id. getResourceName turns
    // that int into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
