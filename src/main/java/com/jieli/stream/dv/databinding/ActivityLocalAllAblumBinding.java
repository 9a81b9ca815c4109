/*
 * Binds the activity_local_all_ablum layout: a LinearLayout root that holds a ViewPager, a
 * MagicIndicator, a status bar view and three header widgets. Callers either inflate through this
 * class or pass an existing root to bind. Both routes end in bind, which finds all six children by
 * id and then calls the private constructor, so each public field is set exactly once.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityLocalAllAblumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager containerViewPager;

  @NonNull
  public final ImageView ivLeft;

  /**
   * Indicator widget from the magicindicator library; this class only stores it and does not
   * connect it to the pager.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Declared as a plain View, so bind checks nothing about it beyond it being non-null.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView txtTitle;

  private ActivityLocalAllAblumBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager containerViewPager, @NonNull ImageView ivLeft,
      @NonNull MagicIndicator magicIndicator, @NonNull View statusBar, @NonNull TextView tvSelect,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.containerViewPager = containerViewPager;
    this.ivLeft = ivLeft;
    this.magicIndicator = magicIndicator;
    this.statusBar = statusBar;
    this.tvSelect = tvSelect;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalAllAblumBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalAllAblumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_local_all_ablum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalAllAblumBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any null lookup jumps to the throw below with id left at the failing view; the order here
    // decides which id is reported when several views are absent.
    missingId: {
      id = R.id.container_view_pager;
      ViewPager containerViewPager = rootView.findViewById(id);
      if (containerViewPager == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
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

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only at this point, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-view error.
      return new ActivityLocalAllAblumBinding((LinearLayout) rootView, containerViewPager, ivLeft,
          magicIndicator, statusBar, tvSelect, txtTitle);
    }
    // getResourceName resolves the failing id to its full name; an id unknown to these resources
    // would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
