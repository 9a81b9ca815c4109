/*
 * Binds the activity_main layout. Its LinearLayout root is itself exposed as activityMain,
 * alongside a FrameLayout container, a bottom navigation view, and an included bar wrapped as
 * PopBottomBarBinding. bind finds the three children in the order container, edit_mode_bar,
 * navView, and throws naming the first one that is absent.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jieli.stream.dv.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is assigned by a cast rather than by a lookup.
   */
  @NonNull
  public final LinearLayout activityMain;

  @NonNull
  public final FrameLayout container;

  /**
   * Nested binding over the included bar; its views are reached through the nested binding's own
   * fields.
   */
  @NonNull
  public final PopBottomBarBinding editModeBar;

  @NonNull
  public final BottomNavigationView navView;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout activityMain,
      @NonNull FrameLayout container, @NonNull PopBottomBarBinding editModeBar,
      @NonNull BottomNavigationView navView) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.container = container;
    this.editModeBar = editModeBar;
    this.navView = navView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // Reusing the root directly means this step cannot take the missing-id path; a root that is
      // not a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout activityMain = (LinearLayout) rootView;

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.edit_mode_bar;
      View editModeBar = rootView.findViewById(id);
      if (editModeBar == null) {
        break missingId;
      }
      // The included view is wrapped immediately after it is found, so navView is looked up only
      // once the nested binding has been built.
      PopBottomBarBinding binding_editModeBar = PopBottomBarBinding.bind(editModeBar);

      id = R.id.navView;
      BottomNavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, activityMain, container,
          binding_editModeBar, navView);
    }
    // id still holds the lookup that failed; for example, it is R.id.navView when only the
    // navigation view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
