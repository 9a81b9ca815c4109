/*
 * Wraps the user-guide dialog layout, exposing a notice image, four text views, a plain status-bar
 * view and a nested binding for an included top bar. inflate builds the tree and passes its root
 * to bind. bind looks up each child by id in a fixed order and throws on the first one absent, so
 * every public field is non-null once construction succeeds. The nested top-bar binding is created
 * during the same pass, between the notice image and the status bar.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class DialogUserGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNotice;

  /**
   * Holds a nested binding object rather than a raw view; bind creates it from the view found
   * under the id lHomeTop.
   */
  @NonNull
  public final LayoutHomeTopBarBinding lHomeTop;

  /**
   * Typed only as View, so any view class in the layout satisfies the lookup for this id.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtNextStep;

  @NonNull
  public final TextView txtNoticeContent;

  @NonNull
  public final TextView txtNoticeTitle;

  @NonNull
  public final TextView txtWifiNotice;

  private DialogUserGuideBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNotice,
      @NonNull LayoutHomeTopBarBinding lHomeTop, @NonNull View statusBar,
      @NonNull TextView txtNextStep, @NonNull TextView txtNoticeContent,
      @NonNull TextView txtNoticeTitle, @NonNull TextView txtWifiNotice) {
    this.rootView = rootView;
    this.ivNotice = ivNotice;
    this.lHomeTop = lHomeTop;
    this.statusBar = statusBar;
    this.txtNextStep = txtNextStep;
    this.txtNoticeContent = txtNoticeContent;
    this.txtNoticeTitle = txtNoticeTitle;
    this.txtWifiNotice = txtWifiNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than the parent, which bind
    // needs; a true attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_user_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is updated before every lookup so that a break leaves it holding the id of
    // the view that was not found.
    missingId: {
      id = R.id.ivNotice;
      ImageView ivNotice = rootView.findViewById(id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.lHomeTop;
      // lHomeTop is fetched as a plain View and then handed to LayoutHomeTopBarBinding.bind.
      // Anything that call throws surfaces before statusBar and the text views are checked.
      View lHomeTop = rootView.findViewById(id);
      if (lHomeTop == null) {
        break missingId;
      }
      LayoutHomeTopBarBinding binding_lHomeTop = LayoutHomeTopBarBinding.bind(lHomeTop);

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.txtNextStep;
      TextView txtNextStep = rootView.findViewById(id);
      if (txtNextStep == null) {
        break missingId;
      }

      id = R.id.txtNoticeContent;
      TextView txtNoticeContent = rootView.findViewById(id);
      if (txtNoticeContent == null) {
        break missingId;
      }

      id = R.id.txtNoticeTitle;
      TextView txtNoticeTitle = rootView.findViewById(id);
      if (txtNoticeTitle == null) {
        break missingId;
      }

      id = R.id.txtWifiNotice;
      TextView txtWifiNotice = rootView.findViewById(id);
      if (txtWifiNotice == null) {
        break missingId;
      }

      // The cast requires a LinearLayout at the root of the tree, otherwise ClassCastException is
      // thrown.
      return new DialogUserGuideBinding((LinearLayout) rootView, ivNotice, binding_lHomeTop,
          statusBar, txtNextStep, txtNoticeContent, txtNoticeTitle, txtWifiNotice);
    }
    // Reached only through a break, because the block otherwise ends in a return. For example, if
    // only txtWifiNotice is absent, all earlier lookups pass, and its resource name becomes the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
