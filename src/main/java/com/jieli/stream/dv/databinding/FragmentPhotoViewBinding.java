/*
 * Wraps the fragment_photo_view layout, a RelativeLayout root holding one ViewPager, giving typed
 * access to both. inflate builds the layout and passes its root to bind. bind finds the pager by
 * ID and throws a NullPointerException naming photo_view_pager if it is absent; otherwise it
 * constructs the binding.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.R;

public final class FragmentPhotoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager photoViewPager;

  private FragmentPhotoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager photoViewPager) {
    this.rootView = rootView;
    this.photoViewPager = photoViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the layout root itself. A given parent only
    // supplies layout params and is attached to by hand below.
    View root = inflater.inflate(R.layout.fragment_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      id = R.id.photo_view_pager;
      ViewPager photoViewPager = rootView.findViewById(R.id.photo_view_pager);
      if (photoViewPager == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentPhotoViewBinding((RelativeLayout) rootView, photoViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
