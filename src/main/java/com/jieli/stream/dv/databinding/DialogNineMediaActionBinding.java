/*
 * Binds the dialog_nine_media_action layout's LinearLayout root and its eight required children:
 * five TextViews, a top RelativeLayout, a RecyclerView and a status bar view. Either inflate
 * method inflates the layout and passes its root to bind, which looks each child up in a fixed
 * order and either builds the binding through the private constructor or throws a
 * NullPointerException naming the first id it could not find. The fields are public and final, so
 * callers read the views directly but cannot replace them.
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

public final class DialogNineMediaActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemMediaDeleteBtn;

  /**
   * Bound from R.id.item_media_downlaod_btn; renaming this field does not change which view it
   * gets, only the id used in bind does.
   */
  @NonNull
  public final TextView itemMediaDownlaodBtn;

  @NonNull
  public final RelativeLayout lTop;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtLeft;

  @NonNull
  public final TextView txtRight;

  @NonNull
  public final TextView txtTitle;

  private DialogNineMediaActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemMediaDeleteBtn, @NonNull TextView itemMediaDownlaodBtn,
      @NonNull RelativeLayout lTop, @NonNull RecyclerView recycle, @NonNull View statusBar,
      @NonNull TextView txtLeft, @NonNull TextView txtRight, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.itemMediaDeleteBtn = itemMediaDeleteBtn;
    this.itemMediaDownlaodBtn = itemMediaDownlaodBtn;
    this.lTop = lTop;
    this.recycle = recycle;
    this.statusBar = statusBar;
    this.txtLeft = txtLeft;
    this.txtRight = txtRight;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNineMediaActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNineMediaActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching returns the layout root, which bind needs, and lets
    // parent supply layout params; with attachToParent true a null parent cannot be used because
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_nine_media_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNineMediaActionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.item_media_delete_btn;
      TextView itemMediaDeleteBtn = rootView.findViewById(id);
      if (itemMediaDeleteBtn == null) {
        break missingId;
      }

      id = R.id.item_media_downlaod_btn;
      TextView itemMediaDownlaodBtn = rootView.findViewById(id);
      if (itemMediaDownlaodBtn == null) {
        break missingId;
      }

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

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Argument order follows the constructor; the five TextViews are interchangeable by type, so
      // swapping two would compile yet put views in the wrong fields.
      return new DialogNineMediaActionBinding((LinearLayout) rootView, itemMediaDeleteBtn,
          itemMediaDownlaodBtn, lTop, recycle, statusBar, txtLeft, txtRight, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
