/*
 * Gathers the dialog_local_ablum_edit layout's LinearLayout root and its nine required children,
 * among them a top RelativeLayout, a RecyclerView, a status bar view and six TextViews, into one
 * binding with final fields. The inflate methods inflate the layout and pass the root to bind,
 * which looks each child up under that root in a fixed order. If one is missing, the walk stops at
 * it and a NullPointerException with its resource name is thrown; otherwise the constructor stores
 * all of them and getRoot returns the root.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class DialogLocalAblumEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout lTop;

  @NonNull
  public final RecyclerView recycle;

  /**
   * Only View is required of the statusBar entry, so the layout may use any view class there.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtDel;

  @NonNull
  public final TextView txtEdit;

  @NonNull
  public final TextView txtLeft;

  @NonNull
  public final TextView txtRight;

  @NonNull
  public final TextView txtShare;

  @NonNull
  public final TextView txtTitle;

  private DialogLocalAblumEditBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout lTop,
      @NonNull RecyclerView recycle, @NonNull View statusBar, @NonNull TextView txtDel,
      @NonNull TextView txtEdit, @NonNull TextView txtLeft, @NonNull TextView txtRight,
      @NonNull TextView txtShare, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.lTop = lTop;
    this.recycle = recycle;
    this.statusBar = statusBar;
    this.txtDel = txtDel;
    this.txtEdit = txtEdit;
    this.txtLeft = txtLeft;
    this.txtRight = txtRight;
    this.txtShare = txtShare;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocalAblumEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocalAblumEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false returns the layout's own root for bind
    // while taking layout params from parent; if attachToParent is true, parent must not be null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_local_ablum_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocalAblumEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.lTop;
      RelativeLayout lTop = rootView.findViewById(id);
      if (lTop == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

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

      id = R.id.txtLeft;
      TextView txtLeft = rootView.findViewById(id);
      if (txtLeft == null) {
        break missingId;
      }

      id = R.id.txtRight;
      TextView txtRight = rootView.findViewById(id);
      if (txtRight == null) {
        break missingId;
      }

      id = R.id.txtShare;
      TextView txtShare = rootView.findViewById(id);
      if (txtShare == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException even when all
      // nine lookups succeeded.
      return new DialogLocalAblumEditBinding((LinearLayout) rootView, lTop, recycle, statusBar,
          txtDel, txtEdit, txtLeft, txtRight, txtShare, txtTitle);
    }
    // When txtDel is missing, for example, the walk breaks after lTop, recycle and statusBar were
    // found, and id still holds R.id.txtDel, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
