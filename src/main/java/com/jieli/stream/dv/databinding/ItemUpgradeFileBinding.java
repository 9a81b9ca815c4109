/*
 * Binds the item_upgrade_file layout: a LinearLayout root whose icon, name, selection image,
 * progress bar, size text and progress text are kept as final fields. Either inflate method
 * creates the view tree and hands it to bind, or a caller passes an existing root to bind
 * directly. bind searches the tree for the six children in a fixed order. It throws as soon as one
 * is absent, so a returned binding always has every field set.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ItemUpgradeFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView fileSelected;

  @NonNull
  public final ProgressBar pbUpgrade;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvProgress;

  private ItemUpgradeFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView fileIcon,
      @NonNull TextView fileName, @NonNull ImageView fileSelected, @NonNull ProgressBar pbUpgrade,
      @NonNull TextView tvFileSize, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSelected = fileSelected;
    this.pbUpgrade = pbUpgrade;
    this.tvFileSize = tvFileSize;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpgradeFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a binding whose root has no parent and no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpgradeFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the parent is used only for layout parameters. When
    // attachToParent is true, addView adds the root afterwards, and that step throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_upgrade_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpgradeFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById also matches the root itself, so each id may belong to the root or any
    // descendant. On a break, id names the missing view; with two missing views, only the first in
    // this order, file_icon before tv_progress, is reported.
    missingId: {
      id = R.id.file_icon;
      ImageView fileIcon = rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_selected;
      ImageView fileSelected = rootView.findViewById(id);
      if (fileSelected == null) {
        break missingId;
      }

      id = R.id.pb_upgrade;
      ProgressBar pbUpgrade = rootView.findViewById(id);
      if (pbUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = rootView.findViewById(id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      return new ItemUpgradeFileBinding((LinearLayout) rootView, fileIcon, fileName, fileSelected,
          pbUpgrade, tvFileSize, tvProgress);
    }
    // getResourceName gives the full resource name, package, type and entry, so the message names
    // the exact view id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
