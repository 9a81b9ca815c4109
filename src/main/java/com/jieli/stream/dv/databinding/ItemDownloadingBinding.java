/*
 * Wraps the item_downloading layout, a RelativeLayout root with five TextViews, an ImageView and a
 * CircleProgressBar, as final fields. The inflate overloads create the tree and pass the root to
 * bind, which can also be used on an already inflated row. bind looks up the seven children one by
 * one, in the order of the fields, and builds the object only after all are found. The first null
 * result stops the search, and bind throws a NullPointerException naming that id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrelix.dvt.module.download.CircleProgressBar;
import com.jieli.stream.dv.R;

public final class ItemDownloadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView downloadFileSize;

  @NonNull
  public final TextView downloadFileTime;

  @NonNull
  public final TextView downloadStatusComplete;

  @NonNull
  public final TextView downloadStatusTv;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView itemDownloadImg;

  @NonNull
  public final CircleProgressBar progressBar;

  private ItemDownloadingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView downloadFileSize, @NonNull TextView downloadFileTime,
      @NonNull TextView downloadStatusComplete, @NonNull TextView downloadStatusTv,
      @NonNull TextView fileName, @NonNull ImageView itemDownloadImg,
      @NonNull CircleProgressBar progressBar) {
    this.rootView = rootView;
    this.downloadFileSize = downloadFileSize;
    this.downloadFileTime = downloadFileTime;
    this.downloadStatusComplete = downloadStatusComplete;
    this.downloadStatusTv = downloadStatusTv;
    this.fileName = fileName;
    this.itemDownloadImg = itemDownloadImg;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only provides layout params, and the explicit addView below
    // needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_downloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadingBinding bind(@NonNull View rootView) {
    // On a missing view, leaves the block with that view's id in `id`.
    int id;
    // Checks run from file size through progress bar. If, say, download_status_tv and progressBar
    // are both missing, the break happens at download_status_tv, so only that id is named.
    missingId: {
      id = R.id.download_file_size;
      TextView downloadFileSize = rootView.findViewById(id);
      if (downloadFileSize == null) {
        break missingId;
      }

      id = R.id.download_file_time;
      TextView downloadFileTime = rootView.findViewById(id);
      if (downloadFileTime == null) {
        break missingId;
      }

      id = R.id.download_status_complete;
      TextView downloadStatusComplete = rootView.findViewById(id);
      if (downloadStatusComplete == null) {
        break missingId;
      }

      id = R.id.download_status_tv;
      TextView downloadStatusTv = rootView.findViewById(id);
      if (downloadStatusTv == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.item_download_img;
      ImageView itemDownloadImg = rootView.findViewById(id);
      if (itemDownloadImg == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // This assignment casts to CircleProgressBar; a view with this id of another class throws
      // ClassCastException instead of counting as missing.
      CircleProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // All seven lookups succeeded by this point. The root must be a RelativeLayout or the cast
      // throws.
      return new ItemDownloadingBinding((RelativeLayout) rootView, downloadFileSize,
          downloadFileTime, downloadStatusComplete, downloadStatusTv, fileName, itemDownloadImg,
          progressBar);
    }
    // The id still holds the failing lookup's value, so the message names, for example,
    // ":id/download_status_tv" in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
