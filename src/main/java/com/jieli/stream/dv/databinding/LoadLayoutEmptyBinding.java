/*
 * Binds the load_layout_empty layout: a LinearLayout root, also exposed as lEmpty, containing the
 * TextView txtNotice. Inflation by either inflate method passes into bind, which checks that
 * txtNotice exists before building the binding.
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

public final class LoadLayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lEmpty;

  @NonNull
  public final TextView txtNotice;

  private LoadLayoutEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lEmpty,
      @NonNull TextView txtNotice) {
    this.rootView = rootView;
    this.lEmpty = lEmpty;
    this.txtNotice = txtNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadLayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent true adds the root to parent afterwards and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.load_layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadLayoutEmptyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    LinearLayout lEmpty = (LinearLayout) rootView;

    // The root is cast before any lookup, so a non-LinearLayout root throws ClassCastException
    // before the missing-view check runs. A null root passes the cast but throws
    // NullPointerException at findViewById.
    int id;
    missingId: {
      id = R.id.txtNotice;
      TextView txtNotice = rootView.findViewById(id);
      if (txtNotice == null) {
        break missingId;
      }

      return new LoadLayoutEmptyBinding((LinearLayout) rootView, lEmpty, txtNotice);
    }
    // Only txtNotice can be missing, so the id turned into a name here is always R.id.txtNotice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
