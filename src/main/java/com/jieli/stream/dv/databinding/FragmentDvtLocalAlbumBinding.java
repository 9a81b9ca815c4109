/*
 * Holds typed references to the views of the local-album fragment layout: three RecyclerViews, six
 * TextViews, a content container, a status-bar view and an included top bar. Inflation optionally
 * attaches the root to a parent and then calls bind. bind finds twelve child views by ID in a set
 * order, stops at the first missing one, and throws with its resource name. The top bar is kept as
 * its own nested binding, and each field is final and set once.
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

import com.jieli.stream.dv.R;

/**
 * Instances come only from bind, so every public field is a view that was actually found.
 */
public final class FragmentDvtLocalAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lContent;

  /**
   * Holds the nested binding made from the view with ID lHomeTop, not that view.
   */
  @NonNull
  public final LayoutHomeTopBarBinding lHomeTop;

  @NonNull
  public final RecyclerView recyclePic;

  @NonNull
  public final RecyclerView recycleUrgent;

  @NonNull
  public final RecyclerView recycleVideo;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvSnapAllCount;

  @NonNull
  public final TextView tvUrgentAllCount;

  @NonNull
  public final TextView tvVedioAllCount;

  @NonNull
  public final TextView txtSnapCount;

  @NonNull
  public final TextView txtUrgent;

  @NonNull
  public final TextView txtVideoCount;

  /**
   * Assigns views that were already checked, in the same order bind finds them.
   */
  private FragmentDvtLocalAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lContent, @NonNull LayoutHomeTopBarBinding lHomeTop,
      @NonNull RecyclerView recyclePic, @NonNull RecyclerView recycleUrgent,
      @NonNull RecyclerView recycleVideo, @NonNull View statusBar,
      @NonNull TextView tvSnapAllCount, @NonNull TextView tvUrgentAllCount,
      @NonNull TextView tvVedioAllCount, @NonNull TextView txtSnapCount,
      @NonNull TextView txtUrgent, @NonNull TextView txtVideoCount) {
    this.rootView = rootView;
    this.lContent = lContent;
    this.lHomeTop = lHomeTop;
    this.recyclePic = recyclePic;
    this.recycleUrgent = recycleUrgent;
    this.recycleVideo = recycleVideo;
    this.statusBar = statusBar;
    this.tvSnapAllCount = tvSnapAllCount;
    this.tvUrgentAllCount = tvUrgentAllCount;
    this.tvVedioAllCount = tvVedioAllCount;
    this.txtSnapCount = txtSnapCount;
    this.txtUrgent = txtUrgent;
    this.txtVideoCount = txtVideoCount;
  }

  /**
   * Narrows the return type to LinearLayout, matching the cast bind applies to the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the root's layout attributes get no parent-derived
   * LayoutParams.
   */
  @NonNull
  public static FragmentDvtLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching is done below, so the inflater returns the
    // layout root itself.
    View root = inflater.inflate(R.layout.fragment_dvt_local_album, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to the parent stays there.
    return bind(root);
  }

  /**
   * Checks all twelve children and returns a binding only if none is missing.
   */
  @NonNull
  public static FragmentDvtLocalAlbumBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block to the throw, with id still set to the ID that
    // failed.
    missingId: {
      id = R.id.lContent;
      LinearLayout lContent = rootView.findViewById(R.id.lContent);
      if (lContent == null) {
        break missingId;
      }

      id = R.id.lHomeTop;
      // Kept as a plain View because only the nested binding built from it is stored.
      View lHomeTop = rootView.findViewById(R.id.lHomeTop);
      if (lHomeTop == null) {
        break missingId;
      }
      // The nested bind runs before recyclePic is searched, so any check it makes on the top bar's
      // children comes first.
      LayoutHomeTopBarBinding binding_lHomeTop = LayoutHomeTopBarBinding.bind(lHomeTop);

      id = R.id.recyclePic;
      RecyclerView recyclePic = rootView.findViewById(R.id.recyclePic);
      if (recyclePic == null) {
        break missingId;
      }

      id = R.id.recycleUrgent;
      RecyclerView recycleUrgent = rootView.findViewById(R.id.recycleUrgent);
      if (recycleUrgent == null) {
        break missingId;
      }

      id = R.id.recycleVideo;
      RecyclerView recycleVideo = rootView.findViewById(R.id.recycleVideo);
      if (recycleVideo == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(R.id.statusBar);
      if (statusBar == null) {
        break missingId;
      }

      // The lookup uses the ID tv_snap_all_count while the field is tvSnapAllCount. Renaming the
      // field alone does not change which view is found.
      id = R.id.tv_snap_all_count;
      TextView tvSnapAllCount = rootView.findViewById(R.id.tv_snap_all_count);
      if (tvSnapAllCount == null) {
        break missingId;
      }

      id = R.id.tv_urgent_all_count;
      TextView tvUrgentAllCount = rootView.findViewById(R.id.tv_urgent_all_count);
      if (tvUrgentAllCount == null) {
        break missingId;
      }

      id = R.id.tv_vedio_all_count;
      TextView tvVedioAllCount = rootView.findViewById(R.id.tv_vedio_all_count);
      if (tvVedioAllCount == null) {
        break missingId;
      }

      id = R.id.txtSnapCount;
      TextView txtSnapCount = rootView.findViewById(R.id.txtSnapCount);
      if (txtSnapCount == null) {
        break missingId;
      }

      id = R.id.txtUrgent;
      TextView txtUrgent = rootView.findViewById(R.id.txtUrgent);
      if (txtUrgent == null) {
        break missingId;
      }

      id = R.id.txtVideoCount;
      TextView txtVideoCount = rootView.findViewById(R.id.txtVideoCount);
      if (txtVideoCount == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails here with
      // ClassCastException.
      return new FragmentDvtLocalAlbumBinding((LinearLayout) rootView, lContent, binding_lHomeTop,
          recyclePic, recycleUrgent, recycleVideo, statusBar, tvSnapAllCount, tvUrgentAllCount,
          tvVedioAllCount, txtSnapCount, txtUrgent, txtVideoCount);
    }
    // At this point id is the first ID that was not found. For example, if only txtUrgent is
    // missing, the message names txtUrgent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
