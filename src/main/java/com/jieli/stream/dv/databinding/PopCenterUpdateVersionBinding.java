/*
 * Inflates the pop_center_update_version layout and wraps its LinearLayout root with four
 * TextViews for a title, content text and cancel and enter actions. Callers use either inflate
 * overload or call bind directly. bind looks up the four ids in order and throws on the first one
 * it does not find, so a returned binding never has a null field.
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

public final class PopCenterUpdateVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtEnter;

  @NonNull
  public final TextView txtTitle;

  private PopCenterUpdateVersionBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCancel,
      @NonNull TextView txtContent, @NonNull TextView txtEnter, @NonNull TextView txtTitle) {
    this.rootView = rootView;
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
  public static PopCenterUpdateVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCenterUpdateVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than parent;
    // addView then attaches it only on request, and parent must not be null in that case.
    View root = inflater.inflate(R.layout.pop_center_update_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCenterUpdateVersionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      // The cast requires the root element to be a LinearLayout and throws ClassCastException for
      // any other root type.
      return new PopCenterUpdateVersionBinding((LinearLayout) rootView, txtCancel, txtContent,
          txtEnter, txtTitle);
    }
    // The resource name makes the message readable, for example naming txtEnter rather than
    // printing its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
