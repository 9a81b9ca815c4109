/*
 * Binds the item_file_path layout: a LinearLayout row holding an icon, a name text and a selection
 * image. inflate builds the row, and bind looks up the three children once and keeps them as final
 * fields. Callers then read those fields instead of searching the tree again. Any missing child
 * aborts with an exception that names it.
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

public final class ItemFilePathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView fileSelected;

  private ItemFilePathBinding(@NonNull LinearLayout rootView, @NonNull ImageView fileIcon,
      @NonNull TextView fileName, @NonNull ImageView fileSelected) {
    this.rootView = rootView;
    this.fileIcon = fileIcon;
    this.fileName = fileName;
    this.fileSelected = fileSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilePathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilePathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater only borrows parent's layout params. The optional
    // addView below does the attaching, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_file_path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilePathBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order: file_icon, file_name, file_selected. For example, if
    // file_name is absent, id is left at R.id.file_name when the block is exited, and that name is
    // reported.
    missingId: {
      id = R.id.file_icon;
      ImageView fileIcon = (ImageView) rootView.findViewById(id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = (TextView) rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_selected;
      ImageView fileSelected = (ImageView) rootView.findViewById(id);
      if (fileSelected == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout. Any other root type makes this cast throw
      // ClassCastException.
      return new ItemFilePathBinding((LinearLayout) rootView, fileIcon, fileName, fileSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
