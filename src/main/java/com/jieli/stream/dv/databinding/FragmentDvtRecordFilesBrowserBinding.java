/*
 * Binds the record-files browser layout, a LinearLayout root with a single RecyclerView. bind
 * finds recycleFiles and throws a NullPointerException naming that ID if it is absent. The inflate
 * methods create the tree, attach it when asked, and call bind.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

/**
 * With one required child, bind can fail only on a missing recycleFiles or on a root that is not a
 * LinearLayout.
 */
public final class FragmentDvtRecordFilesBrowserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycleFiles;

  private FragmentDvtRecordFilesBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleFiles) {
    this.rootView = rootView;
    this.recycleFiles = recycleFiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDvtRecordFilesBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDvtRecordFilesBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching happens below, so the layout root is
    // returned.
    View root = inflater.inflate(R.layout.fragment_dvt_record_files_browser, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDvtRecordFilesBrowserBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be reported by name.
    int id;
    // A null lookup breaks out to the throw with id still set.
    missingId: {
      id = R.id.recycleFiles;
      RecyclerView recycleFiles = rootView.findViewById(R.id.recycleFiles);
      if (recycleFiles == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new FragmentDvtRecordFilesBrowserBinding((LinearLayout) rootView, recycleFiles);
    }
    // The message can only name recycleFiles, the one ID checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
