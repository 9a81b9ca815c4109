/*
 * Binds a bar layout whose LinearLayout root holds three LinearLayout entries for delete, download
 * and share. The inflate overloads parse R.layout.pop_bottom_bar and pass the root to bind. bind
 * finds each entry in order and throws on the first missing one; the holder stores the found views
 * with no other state.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class PopBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout popBottomBarDelete;

  @NonNull
  public final LinearLayout popBottomBarDownload;

  @NonNull
  public final LinearLayout popBottomBarShare;

  private PopBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout popBottomBarDelete, @NonNull LinearLayout popBottomBarDownload,
      @NonNull LinearLayout popBottomBarShare) {
    this.rootView = rootView;
    this.popBottomBarDelete = popBottomBarDelete;
    this.popBottomBarDownload = popBottomBarDownload;
    this.popBottomBarShare = popBottomBarShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; attachment follows the flag and requires a non-null
    // parent when true.
    View root = inflater.inflate(R.layout.pop_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopBottomBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups go delete, download, share: if delete exists but download does not, id holds
    // R.id.pop_bottom_bar_download when the message is built. An entry that is not a LinearLayout
    // throws ClassCastException.
    missingId: {
      id = R.id.pop_bottom_bar_delete;
      LinearLayout popBottomBarDelete = (LinearLayout) rootView.findViewById(id);
      if (popBottomBarDelete == null) {
        break missingId;
      }

      id = R.id.pop_bottom_bar_download;
      LinearLayout popBottomBarDownload = (LinearLayout) rootView.findViewById(id);
      if (popBottomBarDownload == null) {
        break missingId;
      }

      id = R.id.pop_bottom_bar_share;
      LinearLayout popBottomBarShare = (LinearLayout) rootView.findViewById(id);
      if (popBottomBarShare == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must itself be a LinearLayout.
      return new PopBottomBarBinding((LinearLayout) rootView, popBottomBarDelete,
          popBottomBarDownload, popBottomBarShare);
    }
    // Only runs after a break, converting the recorded id to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
