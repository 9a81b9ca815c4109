/*
 * Binds the "more" fragment layout, whose root is a FrameLayout holding three ShadowLayout cards,
 * a status-bar view and a title TextView. bind finds the five children in the order cardAbout,
 * cardFeedback, cardSetting, statusBar, txtTitle, and throws naming the first one absent.
 * Inflation only creates the tree, optionally attaches it, and calls bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;
import com.lihang.ShadowLayout;

/**
 * The root here is a FrameLayout, so getRoot and the cast in bind both use that type.
 */
public final class FragmentDvtMoreBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShadowLayout cardAbout;

  @NonNull
  public final ShadowLayout cardFeedback;

  @NonNull
  public final ShadowLayout cardSetting;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtTitle;

  /**
   * Stores views that bind has already found and does no checks itself.
   */
  private FragmentDvtMoreBinding(@NonNull FrameLayout rootView, @NonNull ShadowLayout cardAbout,
      @NonNull ShadowLayout cardFeedback, @NonNull ShadowLayout cardSetting,
      @NonNull View statusBar, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cardAbout = cardAbout;
    this.cardFeedback = cardFeedback;
    this.cardSetting = cardSetting;
    this.statusBar = statusBar;
    this.txtTitle = txtTitle;
  }

  /**
   * Returns the FrameLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes get no parent-derived LayoutParams.
   */
  @NonNull
  public static FragmentDvtMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done below, so the inflater returns the
    // root itself.
    View root = inflater.inflate(R.layout.fragment_dvt_more, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all five children are found.
   */
  @NonNull
  public static FragmentDvtMoreBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out to the throw, leaving id set to the lookup that failed.
    missingId: {
      id = R.id.cardAbout;
      ShadowLayout cardAbout = rootView.findViewById(R.id.cardAbout);
      if (cardAbout == null) {
        break missingId;
      }

      id = R.id.cardFeedback;
      ShadowLayout cardFeedback = rootView.findViewById(R.id.cardFeedback);
      if (cardFeedback == null) {
        break missingId;
      }

      // For example, if cardSetting is missing, id is R.id.cardSetting at the break, and statusBar
      // and txtTitle are never looked up.
      id = R.id.cardSetting;
      ShadowLayout cardSetting = rootView.findViewById(R.id.cardSetting);
      if (cardSetting == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(R.id.statusBar);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(R.id.txtTitle);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a FrameLayout.
      return new FragmentDvtMoreBinding((FrameLayout) rootView, cardAbout, cardFeedback,
          cardSetting, statusBar, txtTitle);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
