/*
 * Gives a media-list fragment typed access to eight child views: a RecyclerView, a RelativeLayout,
 * an ImageView and five TextViews. inflate produces the view tree, and bind resolves the eight
 * children by id, throwing NullPointerException with the resource name of the first one not found.
 * The private constructor only stores references, so instances come solely from bind. Every field
 * is final, so the same views are returned for the lifetime of the binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class FragmentDrepeatVideoBinding implements ViewBinding {
  /**
   * getRoot returns this as a ConstraintLayout, so the top element of the layout must be that type
   * for the cast in bind to pass.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemMediaDeleteBtn;

  @NonNull
  public final TextView itemMediaDownlaodBtn;

  @NonNull
  public final ImageView itemMediaSelectAllImg;

  @NonNull
  public final TextView itemMediaSelectedCount;

  @NonNull
  public final TextView stickyDate;

  @NonNull
  public final TextView stickyDownload;

  @NonNull
  public final RecyclerView videoDeviceMedia;

  @NonNull
  public final RelativeLayout videoDoRl;

  private FragmentDrepeatVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemMediaDeleteBtn, @NonNull TextView itemMediaDownlaodBtn,
      @NonNull ImageView itemMediaSelectAllImg, @NonNull TextView itemMediaSelectedCount,
      @NonNull TextView stickyDate, @NonNull TextView stickyDownload,
      @NonNull RecyclerView videoDeviceMedia, @NonNull RelativeLayout videoDoRl) {
    this.rootView = rootView;
    this.itemMediaDeleteBtn = itemMediaDeleteBtn;
    this.itemMediaDownlaodBtn = itemMediaDownlaodBtn;
    this.itemMediaSelectAllImg = itemMediaSelectAllImg;
    this.itemMediaSelectedCount = itemMediaSelectedCount;
    this.stickyDate = stickyDate;
    this.stickyDownload = stickyDownload;
    this.videoDeviceMedia = videoDeviceMedia;
    this.videoDoRl = videoDoRl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrepeatVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrepeatVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false, so the inflater returns the
    // fragment's own root. Manual addView follows only when the caller asks for it, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_drepeat_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrepeatVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id before searching, so a break leaves id pointing at the first
    // missing view in the order listed here.
    missingId: {
      id = R.id.item_media_delete_btn;
      // findViewById is generic, so a view under this id that is not a TextView throws
      // ClassCastException on assignment instead of yielding null.
      TextView itemMediaDeleteBtn = rootView.findViewById(id);
      if (itemMediaDeleteBtn == null) {
        break missingId;
      }

      id = R.id.item_media_downlaod_btn;
      TextView itemMediaDownlaodBtn = rootView.findViewById(id);
      if (itemMediaDownlaodBtn == null) {
        break missingId;
      }

      id = R.id.item_media_select_all_img;
      ImageView itemMediaSelectAllImg = rootView.findViewById(id);
      if (itemMediaSelectAllImg == null) {
        break missingId;
      }

      id = R.id.item_media_selected_count;
      TextView itemMediaSelectedCount = rootView.findViewById(id);
      if (itemMediaSelectedCount == null) {
        break missingId;
      }

      id = R.id.sticky_date;
      TextView stickyDate = rootView.findViewById(id);
      if (stickyDate == null) {
        break missingId;
      }

      id = R.id.sticky_download;
      TextView stickyDownload = rootView.findViewById(id);
      if (stickyDownload == null) {
        break missingId;
      }

      id = R.id.video_device_media;
      // The same typed lookup applies here: the id must resolve to a RecyclerView or subclass, or
      // the assignment fails with ClassCastException.
      RecyclerView videoDeviceMedia = rootView.findViewById(id);
      if (videoDeviceMedia == null) {
        break missingId;
      }

      id = R.id.video_do_rl;
      // This is the last of the eight checks; passing it means every field the constructor needs
      // is present.
      RelativeLayout videoDoRl = rootView.findViewById(id);
      if (videoDoRl == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast even when all eight children were
      // found.
      return new FragmentDrepeatVideoBinding((ConstraintLayout) rootView, itemMediaDeleteBtn,
          itemMediaDownlaodBtn, itemMediaSelectAllImg, itemMediaSelectedCount, stickyDate,
          stickyDownload, videoDeviceMedia, videoDoRl);
    }
    // getResourceName converts the int id left by the break into a readable name, so the message
    // shows which id is missing rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
