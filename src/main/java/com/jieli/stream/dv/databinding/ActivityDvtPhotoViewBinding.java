/*
 * Gives typed access to the seven child views of the activity_dvt_photo_view layout: a
 * RecyclerView, a ViewPager, a status bar View, three TextViews, and the included top bar, which
 * is wrapped in its own LayoutDvtTopBarBinding. Callers inflate through either inflate overload or
 * pass an existing root to bind. bind checks every id in turn and either returns a fully filled
 * binding or throws NullPointerException naming the first missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jieli.stream.dv.R;

public final class ActivityDvtPhotoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView carousel;

  @NonNull
  public final ViewPager photoViewPager;

  @NonNull
  public final View statusBar;

  /**
   * Nested binding for the included bar; its views are reached through this object's fields, not
   * through findViewById on this root.
   */
  @NonNull
  public final LayoutDvtTopBarBinding topBar;

  @NonNull
  public final TextView txtDel;

  @NonNull
  public final TextView txtEdit;

  @NonNull
  public final TextView txtShare;

  private ActivityDvtPhotoViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView carousel, @NonNull ViewPager photoViewPager, @NonNull View statusBar,
      @NonNull LayoutDvtTopBarBinding topBar, @NonNull TextView txtDel, @NonNull TextView txtEdit,
      @NonNull TextView txtShare) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.photoViewPager = photoViewPager;
    this.statusBar = statusBar;
    this.topBar = topBar;
    this.txtDel = txtDel;
    this.txtEdit = txtEdit;
    this.txtShare = txtShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtPhotoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root; when
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_dvt_photo_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtPhotoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break out of this block leaves id pointing at the
    // absent view for the message after the block.
    missingId: {
      id = R.id.carousel;
      RecyclerView carousel = rootView.findViewById(id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.photo_view_pager;
      ViewPager photoViewPager = rootView.findViewById(id);
      if (photoViewPager == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      // This layout finds the bar under R.id.topBar, not the R.id.top_bar the local player layout
      // uses, so the include here must keep this id.
      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      // Only the include's root is checked here; its inner views are resolved by the nested bind,
      // and any exception it throws passes straight out of this method.
      LayoutDvtTopBarBinding binding_topBar = LayoutDvtTopBarBinding.bind(topBar);

      id = R.id.txtDel;
      TextView txtDel = rootView.findViewById(id);
      if (txtDel == null) {
        break missingId;
      }

      id = R.id.txtEdit;
      TextView txtEdit = rootView.findViewById(id);
      if (txtEdit == null) {
        break missingId;
      }

      id = R.id.txtShare;
      TextView txtShare = rootView.findViewById(id);
      if (txtShare == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; otherwise it throws ClassCastException
      // even though every lookup succeeded.
      return new ActivityDvtPhotoViewBinding((LinearLayout) rootView, carousel, photoViewPager,
          statusBar, binding_topBar, txtDel, txtEdit, txtShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
