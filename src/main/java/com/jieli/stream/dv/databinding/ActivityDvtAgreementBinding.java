/*
 * Gives typed access to the three views of the activity_dvt_agreement layout: the status bar view,
 * the included top bar wrapped in its own binding, and the WebView. inflate builds the tree
 * without attaching it through the inflater, adds it to the parent only when asked, and passes the
 * root to bind, which checks the ids in order and throws, naming the first one missing.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ActivityDvtAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final LayoutDvtTopBarBinding topBar;

  @NonNull
  public final WebView webView;

  private ActivityDvtAgreementBinding(@NonNull LinearLayout rootView, @NonNull View statusBar,
      @NonNull LayoutDvtTopBarBinding topBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the layout's root as the return value; a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dvt_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      // The top bar binding is built before webView is looked up, so a missing webView throws only
      // after that binding has been made.
      LayoutDvtTopBarBinding binding_topBar = LayoutDvtTopBarBinding.bind(topBar);

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a LinearLayout.
      return new ActivityDvtAgreementBinding((LinearLayout) rootView, statusBar, binding_topBar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
