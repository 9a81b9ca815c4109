/*
 * Wraps the item_dvt_file_image layout, a FrameLayout root with a cover ImageView and a status
 * TextView. It exposes the root a second time as fRoot. The inflate overloads create the tree and
 * call bind. bind looks up the two children by id and takes fRoot directly from the root, then
 * builds the object. A missing child makes bind throw with that child's id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemDvtFileImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverImage;

  /**
   * This is the same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final FrameLayout fRoot;

  @NonNull
  public final TextView itemMediaDownStatus;

  private ItemDvtFileImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverImage,
      @NonNull FrameLayout fRoot, @NonNull TextView itemMediaDownStatus) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.fRoot = fRoot;
    this.itemMediaDownStatus = itemMediaDownStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDvtFileImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDvtFileImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; addView below runs only when attachToParent
    // is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dvt_file_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDvtFileImageBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // If cover_image is missing, the break comes before the cast below, so the result is the
    // missing-view exception rather than a ClassCastException.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      // fRoot is the root itself, so it needs no lookup and can never be reported missing. The
      // cast runs before the status lookup, so a non-FrameLayout root throws ClassCastException
      // even if the status view is also absent.
      FrameLayout fRoot = (FrameLayout) rootView;

      id = R.id.item_media_down_status;
      TextView itemMediaDownStatus = rootView.findViewById(id);
      if (itemMediaDownStatus == null) {
        break missingId;
      }

      // fRoot and the first argument are the same instance, cast twice.
      return new ItemDvtFileImageBinding((FrameLayout) rootView, coverImage, fRoot,
          itemMediaDownStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
