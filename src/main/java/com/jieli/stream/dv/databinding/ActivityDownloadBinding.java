/*
 * Gives typed access to the views of the activity_download layout. inflate builds the tree without
 * letting the inflater attach it, adds it to the parent only when asked, and passes the root to
 * bind. bind looks up each required child by id in a fixed order and throws as soon as one is
 * absent, naming that id, then casts the root to RelativeLayout. Every field is assigned once in
 * the private constructor.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancelDownload;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final TextView downloadHint;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final RecyclerView videoDeviceMediaDownload;

  /**
   * Reached only from bind after every lookup returned non-null, so no field of a built binding is
   * null.
   */
  private ActivityDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancelDownload, @NonNull TextView downloadCount,
      @NonNull TextView downloadHint, @NonNull ImageView ivLeft, @NonNull LinearLayout llHeader,
      @NonNull View statusBar, @NonNull TextView txtTitle,
      @NonNull RecyclerView videoDeviceMediaDownload) {
    this.rootView = rootView;
    this.cancelDownload = cancelDownload;
    this.downloadCount = downloadCount;
    this.downloadHint = downloadHint;
    this.ivLeft = ivLeft;
    this.llHeader = llHeader;
    this.statusBar = statusBar;
    this.txtTitle = txtTitle;
    this.videoDeviceMediaDownload = videoDeviceMediaDownload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the layout root's layout_ attributes are not resolved against one, and
   * the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the return value, because LayoutInflater
    // returns the parent instead when told to attach, and bind needs that root. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the id last tried, so a break out of this block leaves the first missing
    // view's id for the message below. Example: if download_hint is absent, the first two lookups
    // pass, id is R.id.download_hint, and the message ends with its resource name,
    // id/download_hint.
    missingId: {
      id = R.id.cancel_download;
      TextView cancelDownload = rootView.findViewById(id);
      if (cancelDownload == null) {
        break missingId;
      }

      id = R.id.download_count;
      TextView downloadCount = rootView.findViewById(id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.download_hint;
      TextView downloadHint = rootView.findViewById(id);
      if (downloadHint == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.statusBar;
      View statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.video_device_media_download;
      RecyclerView videoDeviceMediaDownload = rootView.findViewById(id);
      if (videoDeviceMediaDownload == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ActivityDownloadBinding((RelativeLayout) rootView, cancelDownload, downloadCount,
          downloadHint, ivLeft, llHeader, statusBar, txtTitle, videoDeviceMediaDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
