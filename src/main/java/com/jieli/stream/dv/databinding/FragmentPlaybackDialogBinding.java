/*
 * Wraps the fragment_playback_dialog layout, whose root is a FrameLayout, and exposes its one
 * required child, an IjkVideoView. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up the child and builds the binding. bind can also be called directly on a view
 * inflated elsewhere.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.stream.dv.R;

public final class FragmentPlaybackDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IjkVideoView videoView;

  private FragmentPlaybackDialogBinding(@NonNull FrameLayout rootView,
      @NonNull IjkVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaybackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaybackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater use it only for layout
    // parameters. The root is added below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_playback_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaybackDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      IjkVideoView videoView = rootView.findViewById(R.id.video_view);
      if (videoView == null) {
        // id is assigned only on this failure path, because there is just one view to check and
        // only this path reaches the lookup below.
        id = R.id.video_view;
        break missingId;
      }

      // The root cast runs only after the child is found, so a root of another type fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentPlaybackDialogBinding((FrameLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
