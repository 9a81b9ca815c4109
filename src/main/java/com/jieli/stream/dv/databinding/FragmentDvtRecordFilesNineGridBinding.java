/*
 * Binds the nine-grid record-files layout: a ViewPager and a MagicIndicator under a LinearLayout
 * root. bind looks up container_view_pager first and magicIndicator second, so if both are absent
 * the error names only container_view_pager. Inflation creates the tree, optionally attaches it,
 * and hands the root to bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Only bind creates instances, so both public fields are non-null.
 */
public final class FragmentDvtRecordFilesNineGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by ID container_view_pager. The field name and the ID differ in form, and the lookup
   * follows the ID.
   */
  @NonNull
  public final ViewPager containerViewPager;

  /**
   * A view of another type under ID magicIndicator fails in bind with ClassCastException.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  private FragmentDvtRecordFilesNineGridBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager containerViewPager, @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.containerViewPager = containerViewPager;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDvtRecordFilesNineGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtRecordFilesNineGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done below, so the inflater returns the
    // layout root.
    View root = inflater.inflate(R.layout.fragment_dvt_record_files_nine_grid, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDvtRecordFilesNineGridBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw, with id naming the first view not found.
    missingId: {
      id = R.id.container_view_pager;
      ViewPager containerViewPager = rootView.findViewById(R.id.container_view_pager);
      if (containerViewPager == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(R.id.magicIndicator);
      if (magicIndicator == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FragmentDvtRecordFilesNineGridBinding((LinearLayout) rootView, containerViewPager,
          magicIndicator);
    }
    // Turns the failing numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
