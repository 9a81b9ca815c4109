/*
 * Binds the item_dev_video layout, a LinearLayout root with one required ImageView. inflate builds
 * the tree and calls bind, which finds the image by ID and returns the binding, or throws with
 * that ID's resource name if it is absent.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemDevVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found anywhere under the root, not only among its direct children.
   */
  @NonNull
  public final ImageView itemDevVideoIv;

  private ItemDevVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemDevVideoIv) {
    this.rootView = rootView;
    this.itemDevVideoIv = itemDevVideoIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDevVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the root is added by hand below. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_dev_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevVideoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID so it can be reported by name.
    int id;
    missingId: {
      id = R.id.item_dev_video_iv;
      ImageView itemDevVideoIv = rootView.findViewById(id);
      if (itemDevVideoIv == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemDevVideoBinding((LinearLayout) rootView, itemDevVideoIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
