/*
 * Binds the activity_video_trimmer layout: a LinearLayout root that holds a top RelativeLayout
 * with back, title and save widgets, a status bar view, and a VideoEditor. inflate creates the
 * layout and passes its root to bind. bind looks up the six children by id in declaration order
 * and either constructs the binding or throws, naming the first absent one.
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

import com.lanrelix.dvt.videoeditor.view.VideoEditor;
import com.jieli.stream.dv.R;

public final class ActivityVideoTrimmerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout lTop;

  @NonNull
  public final TextView save;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtTitle;

  /**
   * Held as the concrete VideoEditor type, so the view under this id must be that class or the
   * typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final VideoEditor videoTrimmer;

  private ActivityVideoTrimmerBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout lTop, @NonNull TextView save, @NonNull View statusBar,
      @NonNull TextView txtTitle, @NonNull VideoEditor videoTrimmer) {
    this.rootView = rootView;
    this.back = back;
    this.lTop = lTop;
    this.save = save;
    this.statusBar = statusBar;
    this.txtTitle = txtTitle;
    this.videoTrimmer = videoTrimmer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: nothing is attached, and the root's layout params are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoTrimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout root itself, which bind needs;
    // passing true would return the parent instead.
    View root = inflater.inflate(R.layout.activity_video_trimmer, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoTrimmerBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // A null result at any step leaves id on that view and jumps past the return; for example, a
    // layout lacking save reports save's id even if videoTrimmer is also absent.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.lTop;
      RelativeLayout lTop = rootView.findViewById(id);
      if (lTop == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.videoTrimmer;
      VideoEditor videoTrimmer = rootView.findViewById(id);
      if (videoTrimmer == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type fails this cast after all six lookups
      // have succeeded.
      return new ActivityVideoTrimmerBinding((LinearLayout) rootView, back, lTop, save, statusBar,
          txtTitle, videoTrimmer);
    }
    // Reached only through a break, so id always names a view that was looked up and came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
