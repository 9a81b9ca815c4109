/*
 * Binds the fragment_local_album_type layout and exposes its ConstraintLayout root, a TextView
 * under sticky_date, a RecyclerView, and the view under lEmpty wrapped in LoadLayoutEmptyBinding.
 * bind resolves the children in order and throws with the name of the first absent ID. The root is
 * not looked up: bind takes the root itself as the lContent container.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class FragmentLocalAlbumTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root passed in.
   * Changes made through either field are changes to the root.
   */
  @NonNull
  public final ConstraintLayout lContent;

  /**
   * A nested binding rather than a View; the children of the lEmpty view are reached through it.
   */
  @NonNull
  public final LoadLayoutEmptyBinding lEmpty;

  @NonNull
  public final TextView stickyDate;

  @NonNull
  public final RecyclerView videoDeviceMedia;

  private FragmentLocalAlbumTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout lContent, @NonNull LoadLayoutEmptyBinding lEmpty,
      @NonNull TextView stickyDate, @NonNull RecyclerView videoDeviceMedia) {
    this.rootView = rootView;
    this.lContent = lContent;
    this.lEmpty = lEmpty;
    this.stickyDate = stickyDate;
    this.videoDeviceMedia = videoDeviceMedia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalAlbumTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalAlbumTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_local_album_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalAlbumTypeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      // lContent is the root itself, so no ID is set and no null check is needed. id is still
      // unassigned here, which compiles because no break precedes the first assignment below.
      ConstraintLayout lContent = (ConstraintLayout) rootView;

      id = R.id.lEmpty;
      View lEmpty = rootView.findViewById(R.id.lEmpty);
      if (lEmpty == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates out of this method before sticky_date and
      // video_device_media are checked.
      LoadLayoutEmptyBinding binding_lEmpty = LoadLayoutEmptyBinding.bind(lEmpty);

      id = R.id.sticky_date;
      TextView stickyDate = rootView.findViewById(R.id.sticky_date);
      if (stickyDate == null) {
        break missingId;
      }

      id = R.id.video_device_media;
      RecyclerView videoDeviceMedia = rootView.findViewById(R.id.video_device_media);
      if (videoDeviceMedia == null) {
        break missingId;
      }

      // The root is cast a second time here; this cannot fail, because the earlier cast of the
      // same object would already have thrown ClassCastException.
      return new FragmentLocalAlbumTypeBinding((ConstraintLayout) rootView, lContent, binding_lEmpty,
          stickyDate, videoDeviceMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
