/*
 * Holds final references to the two buttons and three text views of R.layout.offline_localmap_list
 * inside a LinearLayout root. The inflate overloads parse the layout and pass the root to bind.
 * bind finds the five children in order and throws on the first one missing; when all are present,
 * the private constructor stores them.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class OfflineLocalmapListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button display;

  @NonNull
  public final TextView ratio;

  @NonNull
  public final Button remove;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView update;

  private OfflineLocalmapListBinding(@NonNull LinearLayout rootView, @NonNull Button display,
      @NonNull TextView ratio, @NonNull Button remove, @NonNull TextView title,
      @NonNull TextView update) {
    this.rootView = rootView;
    this.display = display;
    this.ratio = ratio;
    this.remove = remove;
    this.title = title;
    this.update = update;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OfflineLocalmapListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfflineLocalmapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the following flag attaches, needing a non-null
    // parent when true.
    View root = inflater.inflate(R.layout.offline_localmap_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfflineLocalmapListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With display and ratio present but remove absent, the break leaves id at R.id.remove and the
    // message names it; a present view of the wrong class throws ClassCastException.
    missingId: {
      id = R.id.display;
      Button display = (Button) rootView.findViewById(id);
      if (display == null) {
        break missingId;
      }

      id = R.id.ratio;
      TextView ratio = (TextView) rootView.findViewById(id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.remove;
      Button remove = (Button) rootView.findViewById(id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.update;
      TextView update = (TextView) rootView.findViewById(id);
      if (update == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails after all five lookups succeeded.
      return new OfflineLocalmapListBinding((LinearLayout) rootView, display, ratio, remove, title,
          update);
    }
    // getResourceName renders the failing id as package:type/entry; only reached by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
