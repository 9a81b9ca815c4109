/*
 * Binds the topbar layout, a RelativeLayout root holding a LinearLayout toolbar container, a
 * FixedIndicatorView and three TextViews for action, navigation and title. bind looks up the five
 * child views in a fixed order and throws on the first one that is missing. The root is exposed
 * twice: through getRoot() and through the lTop field. A binding is only returned once every
 * lookup has succeeded.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;
import com.shizhefei.view.indicator.FixedIndicatorView;

public final class TopbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout generateToolbar;

  /**
   * Holds the same object as rootView, because bind assigns it from the root by cast rather than
   * by lookup, so lTop and getRoot() are interchangeable.
   */
  @NonNull
  public final RelativeLayout lTop;

  @NonNull
  public final FixedIndicatorView localFileIndicator;

  @NonNull
  public final TextView toolbarAction;

  @NonNull
  public final TextView toolbarNavigation;

  @NonNull
  public final TextView toolbarTitle;

  private TopbarBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout generateToolbar, @NonNull RelativeLayout lTop,
      @NonNull FixedIndicatorView localFileIndicator, @NonNull TextView toolbarAction,
      @NonNull TextView toolbarNavigation, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.generateToolbar = generateToolbar;
    this.lTop = lTop;
    this.localFileIndicator = localFileIndicator;
    this.toolbarAction = toolbarAction;
    this.toolbarNavigation = toolbarNavigation;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching yields layout params that fit parent. When
    // attachToParent is true, parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.topbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopbarBinding bind(@NonNull View rootView) {
    // Any missing required view aborts binding with its resource name.
    int id;
    missingId: {
      // generate_toolbar is searched first, so when several ids are missing the message names this
      // one.
      LinearLayout generateToolbar = rootView.findViewById(R.id.generate_toolbar);
      if (generateToolbar == null) {
        id = R.id.generate_toolbar;
        break missingId;
      }
      // No null check follows, since this is the root itself rather than a search result. The only
      // way this line fails is a ClassCastException when the root is not a RelativeLayout.
      RelativeLayout lTop = (RelativeLayout) rootView;
      FixedIndicatorView localFileIndicator = rootView.findViewById(R.id.local_file_indicator);
      if (localFileIndicator == null) {
        id = R.id.local_file_indicator;
        break missingId;
      }
      TextView toolbarAction = rootView.findViewById(R.id.toolbar_action);
      if (toolbarAction == null) {
        id = R.id.toolbar_action;
        break missingId;
      }
      TextView toolbarNavigation = rootView.findViewById(R.id.toolbar_navigation);
      if (toolbarNavigation == null) {
        id = R.id.toolbar_navigation;
        break missingId;
      }
      // toolbar_title is the last check; when it passes, every field handed to the constructor is
      // non-null.
      TextView toolbarTitle = rootView.findViewById(R.id.toolbar_title);
      if (toolbarTitle == null) {
        id = R.id.toolbar_title;
        break missingId;
      }
      // The root is cast again for rootView; both casts yield the same reference that lTop already
      // holds.
      return new TopbarBinding((RelativeLayout) rootView, generateToolbar, lTop,
              localFileIndicator, toolbarAction, toolbarNavigation, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
