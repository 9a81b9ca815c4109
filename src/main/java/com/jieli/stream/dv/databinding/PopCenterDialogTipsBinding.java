/*
 * Inflates the pop_center_dialog_tips layout and holds its LinearLayout root, a plain View named
 * line, and four TextViews for a title, content text and two actions. Both inflate overloads route
 * through bind, which looks up all five ids in order and throws naming the first missing one.
 * Because the constructor is private, a binding can only come from these factory methods, so every
 * field it exposes was found in the layout.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class PopCenterDialogTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtEnter;

  @NonNull
  public final TextView txtTitle;

  private PopCenterDialogTipsBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull TextView txtCancel, @NonNull TextView txtContent, @NonNull TextView txtEnter,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.line = line;
    this.txtCancel = txtCancel;
    this.txtContent = txtContent;
    this.txtEnter = txtEnter;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCenterDialogTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form leaves the root detached and without layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCenterDialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate from returning the parent, so bind receives the layout root; attaching
    // happens below only when asked, and parent must be non-null then.
    View root = inflater.inflate(R.layout.pop_center_dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCenterDialogTipsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // line is typed as a plain View, so the check only needs some view with this id, whatever
      // its class.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      TextView txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = rootView.findViewById(id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txtEnter;
      TextView txtEnter = rootView.findViewById(id);
      if (txtEnter == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast needs the root element to be a LinearLayout, otherwise ClassCastException is
      // thrown.
      return new PopCenterDialogTipsBinding((LinearLayout) rootView, line, txtCancel, txtContent,
          txtEnter, txtTitle);
    }
    // id holds the first id whose lookup returned null; getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
