/*
 * Binds the item_image layout, whose root is a RelativeLayout. The root contains a duration text,
 * an image view and a nested RelativeLayout under item_image_video_layout. inflate and bind both
 * lead to one lookup pass that fills the final fields. A caller that already holds an inflated
 * view can skip inflate and call bind directly.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemImageDuration;

  @NonNull
  public final ImageView itemImageIv;

  @NonNull
  public final RelativeLayout itemImageVideoLayout;

  private ItemImageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemImageDuration, @NonNull ImageView itemImageIv,
      @NonNull RelativeLayout itemImageVideoLayout) {
    this.rootView = rootView;
    this.itemImageDuration = itemImageDuration;
    this.itemImageIv = itemImageIv;
    this.itemImageVideoLayout = itemImageVideoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. The view joins the parent solely
    // through the addView step, and only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Each lookup sets id first, so the exception
    // below always reports the view that was not found. Lookups go duration, image, then video
    // layout.
    missingId: {
      id = R.id.item_image_duration;
      TextView itemImageDuration = (TextView) rootView.findViewById(id);
      if (itemImageDuration == null) {
        break missingId;
      }

      id = R.id.item_image_iv;
      ImageView itemImageIv = (ImageView) rootView.findViewById(id);
      if (itemImageIv == null) {
        break missingId;
      }

      id = R.id.item_image_video_layout;
      // The cast requires this child to be a RelativeLayout. A view of another type under this ID
      // throws ClassCastException rather than reaching the missing-ID path.
      RelativeLayout itemImageVideoLayout = (RelativeLayout) rootView.findViewById(id);
      if (itemImageVideoLayout == null) {
        break missingId;
      }

      return new ItemImageBinding((RelativeLayout) rootView, itemImageDuration, itemImageIv,
          itemImageVideoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
