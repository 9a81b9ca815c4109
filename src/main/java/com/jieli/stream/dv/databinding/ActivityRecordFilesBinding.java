/*
 * Binds the activity_record_files layout. Its LinearLayout root contains a NoScrollViewPager, a
 * MagicIndicator, a full-screen FrameLayout, a top RelativeLayout with two image views and a text
 * view, and a status bar view. Both inflate overloads end in bind, which resolves all eight
 * children by id before constructing. A layout that lacks any of them therefore fails at bind
 * time, not when a field is first used.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.widget.NoScrollViewPager;
import com.jieli.stream.dv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityRecordFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Custom pager type; the typed lookup assigns it directly, so the view with this id must be a
   * NoScrollViewPager or bind throws ClassCastException.
   */
  @NonNull
  public final NoScrollViewPager containerViewPager;

  /**
   * Frame container kept alongside the pager; nothing in this class adds views to it.
   */
  @NonNull
  public final FrameLayout fullscreenContainer;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvSelect;

  private ActivityRecordFilesBinding(@NonNull LinearLayout rootView,
      @NonNull NoScrollViewPager containerViewPager, @NonNull FrameLayout fullscreenContainer,
      @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull MagicIndicator magicIndicator, @NonNull RelativeLayout rlTop,
      @NonNull View statusBar, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.containerViewPager = containerViewPager;
    this.fullscreenContainer = fullscreenContainer;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.magicIndicator = magicIndicator;
    this.rlTop = rlTop;
    this.statusBar = statusBar;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's XML layout params have no container to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects;
    // attaching is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordFilesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Eight lookups run in the order below, and the first null breaks out with id set to that
    // view; for example, if rlTop and tvSelect are both absent, the message names rlTop.
    missingId: {
      id = R.id.container_view_pager;
      NoScrollViewPager containerViewPager = rootView.findViewById(id);
      if (containerViewPager == null) {
        break missingId;
      }

      id = R.id.fullscreen_container;
      FrameLayout fullscreenContainer = rootView.findViewById(id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.rlTop;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
      // only after every child has been found.
      return new ActivityRecordFilesBinding((LinearLayout) rootView, containerViewPager,
          fullscreenContainer, ivLeft, ivRight, magicIndicator, rlTop, statusBar, tvSelect);
    }
    // Resolves the failing numeric id to its resource name, so the exception message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
