/*
 * Gives typed access to the four required children of the activity_guide layout, whose root is a
 * FrameLayout. inflate builds the layout and hands its root to bind, which looks up the children
 * by id and either constructs the binding or throws, naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.R;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout lContainer;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView txtSkip;

  @NonNull
  public final ViewPager viewPager;

  private ActivityGuideBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout lContainer,
      @NonNull TextView tvNext, @NonNull TextView txtSkip, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.lContainer = lContainer;
    this.tvNext = tvNext;
    this.txtSkip = txtSkip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's own layout params are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root; when attachToParent is true,
    // the parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in the order lContainer, tvNext, txtSkip, viewPager, so if both tvNext and
    // viewPager are absent the message names tvNext.
    missingId: {
      id = R.id.lContainer;
      LinearLayout lContainer = rootView.findViewById(id);
      if (lContainer == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = rootView.findViewById(id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.txtSkip;
      TextView txtSkip = rootView.findViewById(id);
      if (txtSkip == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root type throws
      // ClassCastException after all the lookups have succeeded.
      return new ActivityGuideBinding((FrameLayout) rootView, lContainer, tvNext, txtSkip,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
