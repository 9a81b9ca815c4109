/*
 * Binds the fragment_video_photo_thumb layout, a RelativeLayout root holding a RecyclerView, a
 * PullRefreshLayout and an included empty view. bind looks the three up in order, wraps the empty
 * view in its own ViewEmptyBinding, and throws naming the first one not found. inflate builds the
 * tree and calls bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.jieli.ui.widget.refreshView.PullRefreshLayout;
import com.jieli.stream.dv.R;

public final class FragmentVideoPhotoThumbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView devPhotoView;

  @NonNull
  public final PullRefreshLayout refreshPhotoLayout;

  /**
   * Nested binding for the included empty view; its children are reached through this field.
   */
  @NonNull
  public final ViewEmptyBinding viewEmpty;

  private FragmentVideoPhotoThumbBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView devPhotoView, @NonNull PullRefreshLayout refreshPhotoLayout,
      @NonNull ViewEmptyBinding viewEmpty) {
    this.rootView = rootView;
    this.devPhotoView = devPhotoView;
    this.refreshPhotoLayout = refreshPhotoLayout;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPhotoThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPhotoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. When attachToParent is true the root is added
    // to it afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_photo_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPhotoThumbBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      id = R.id.dev_photo_view;
      RecyclerView devPhotoView = rootView.findViewById(id);
      if (devPhotoView == null) {
        break missingId;
      }

      id = R.id.refresh_photo_layout;
      PullRefreshLayout refreshPhotoLayout = rootView.findViewById(id);
      if (refreshPhotoLayout == null) {
        break missingId;
      }

      id = R.id.view_empty;
      View viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }
      // Wrapping happens only after all three lookups succeed, so a missing child is reported
      // before the nested binding is created.
      ViewEmptyBinding binding_viewEmpty = ViewEmptyBinding.bind(viewEmpty);

      // The cast to RelativeLayout comes last, so a wrong root type fails with ClassCastException
      // only once every child has been found.
      return new FragmentVideoPhotoThumbBinding((RelativeLayout) rootView, devPhotoView,
          refreshPhotoLayout, binding_viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
