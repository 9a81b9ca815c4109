/*
 * Wraps the fragment_generic layout, a FrameLayout root holding an ExpandableListView and a
 * TextView, in an object giving direct typed access to both. inflate builds the layout and
 * forwards its root to bind. bind looks up the two children by ID and throws naming the first
 * missing one; otherwise it hands both to the private constructor.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class FragmentGenericBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExpandableListView genericExpendableListView;

  @NonNull
  public final TextView genericTextView;

  /**
   * Called only by bind, after both lookups have returned non-null views.
   */
  private FragmentGenericBinding(@NonNull FrameLayout rootView,
      @NonNull ExpandableListView genericExpendableListView, @NonNull TextView genericTextView) {
    this.rootView = rootView;
    this.genericExpendableListView = genericExpendableListView;
    this.genericTextView = genericTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is left to the following lines, so
    // the value returned is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      // The list view is checked first, so if both IDs are missing the error names
      // generic_expendable_list_view.
      id = R.id.generic_expendable_list_view;
      ExpandableListView genericExpendableListView = rootView.findViewById(R.id.generic_expendable_list_view);
      if (genericExpendableListView == null) {
        break missingId;
      }

      id = R.id.generic_text_view;
      TextView genericTextView = rootView.findViewById(R.id.generic_text_view);
      if (genericTextView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentGenericBinding((FrameLayout) rootView, genericExpendableListView,
          genericTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
