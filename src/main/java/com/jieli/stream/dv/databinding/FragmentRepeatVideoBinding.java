/*
 * Binds the fragment_repeat_video layout: a LinearLayout root with an included empty-state layout,
 * two sticky header text views, a RecyclerView and a FrameLayout. bind walks the children in order
 * and wraps the included view in a LoadLayoutEmptyBinding. It reuses the root itself for videoCl.
 * An absent child stops the walk with an exception naming it. inflate only produces the view tree
 * and passes it to bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class FragmentRepeatVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the included empty-state layout, so that layout's children are reached
   * through lEmpty rather than from this class directly.
   */
  @NonNull
  public final LoadLayoutEmptyBinding lEmpty;

  @NonNull
  public final TextView stickyDate;

  @NonNull
  public final TextView stickyDownload;

  /**
   * Holds the same object as the root view, not a separate child.
   */
  @NonNull
  public final LinearLayout videoCl;

  @NonNull
  public final RecyclerView videoDeviceMedia;

  @NonNull
  public final FrameLayout videoDeviceMediaFl;

  private FragmentRepeatVideoBinding(@NonNull LinearLayout rootView,
      @NonNull LoadLayoutEmptyBinding lEmpty, @NonNull TextView stickyDate,
      @NonNull TextView stickyDownload, @NonNull LinearLayout videoCl,
      @NonNull RecyclerView videoDeviceMedia, @NonNull FrameLayout videoDeviceMediaFl) {
    this.rootView = rootView;
    this.lEmpty = lEmpty;
    this.stickyDate = stickyDate;
    this.stickyDownload = stickyDownload;
    this.videoCl = videoCl;
    this.videoDeviceMedia = videoDeviceMedia;
    this.videoDeviceMediaFl = videoDeviceMediaFl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRepeatVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRepeatVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_repeat_video, parent, false);
    // When attachToParent is true, parent must be non-null, since the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRepeatVideoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      id = R.id.lEmpty;
      View lEmpty = rootView.findViewById(id);
      if (lEmpty == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so anything it reports surfaces
      // before the sticky headers and the list are looked up.
      LoadLayoutEmptyBinding binding_lEmpty = LoadLayoutEmptyBinding.bind(lEmpty);

      id = R.id.sticky_date;
      TextView stickyDate = rootView.findViewById(id);
      if (stickyDate == null) {
        break missingId;
      }

      id = R.id.sticky_download;
      TextView stickyDownload = rootView.findViewById(id);
      if (stickyDownload == null) {
        break missingId;
      }

      // videoCl needs no lookup or null check because it is the root itself. The cast throws
      // ClassCastException if the root is another type, before the remaining lookups run.
      LinearLayout videoCl = (LinearLayout) rootView;

      id = R.id.video_device_media;
      RecyclerView videoDeviceMedia = rootView.findViewById(id);
      if (videoDeviceMedia == null) {
        break missingId;
      }

      id = R.id.video_device_media_fl;
      FrameLayout videoDeviceMediaFl = rootView.findViewById(id);
      if (videoDeviceMediaFl == null) {
        break missingId;
      }

      return new FragmentRepeatVideoBinding((LinearLayout) rootView, binding_lEmpty, stickyDate,
          stickyDownload, videoCl, videoDeviceMedia, videoDeviceMediaFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
