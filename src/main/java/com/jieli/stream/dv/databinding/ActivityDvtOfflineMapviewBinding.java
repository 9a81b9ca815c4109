/*
 * Binds the activity_dvt_offline_mapview layout, whose root is a LinearLayout, to six typed
 * references: a ViewPager, two ImageViews, a MagicIndicator, a status bar View and a TextView.
 * Both inflate overloads end in bind, which resolves each id once and builds the immutable binding
 * through the private constructor; a missing id ends in a NullPointerException that names it.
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

public final class ActivityDvtOfflineMapviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager containerViewPager;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Only needs to exist as a View; bind does not check its concrete type.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvSelect;

  private ActivityDvtOfflineMapviewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager containerViewPager, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull MagicIndicator magicIndicator, @NonNull View statusBar, @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.containerViewPager = containerViewPager;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.magicIndicator = magicIndicator;
    this.statusBar = statusBar;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtOfflineMapviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtOfflineMapviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not yet attached; it is attached below only when
    // asked, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_dvt_offline_mapview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtOfflineMapviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When a lookup returns null, the break leaves id set to that view's id. The checks run in
    // field order, so if both ivLeft and ivRight are absent, only ivLeft is reported.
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

      // The cast assumes the layout root is a LinearLayout, matching the type getRoot returns.
      return new ActivityDvtOfflineMapviewBinding((LinearLayout) rootView, containerViewPager,
          ivLeft, ivRight, magicIndicator, statusBar, tvSelect);
    }
    // Converts the id left by the break into its resource name so the exception message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
