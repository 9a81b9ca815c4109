/*
 * Gives typed access to the views of fragment_guide: an ImageView, a LinearLayout and two
 * TextViews under a FrameLayout root. Both inflate overloads end in bind, which resolves the four
 * IDs in order. bind either builds the binding or throws a NullPointerException carrying the
 * resource name of the first ID it could not find.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class FragmentGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llWord;

  @NonNull
  public final TextView txtMTitle;

  @NonNull
  public final TextView txtSTitle;

  private FragmentGuideBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLogo,
      @NonNull LinearLayout llWord, @NonNull TextView txtMTitle, @NonNull TextView txtSTitle) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.llWord = llWord;
    this.txtMTitle = txtMTitle;
    this.txtSTitle = txtSTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached; the caller must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guide, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      // Order matters only for error reporting: ivLogo is tried first, then llWord, txtMTitle and
      // txtSTitle.
      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(R.id.ivLogo);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.llWord;
      LinearLayout llWord = rootView.findViewById(R.id.llWord);
      if (llWord == null) {
        break missingId;
      }

      id = R.id.txtMTitle;
      TextView txtMTitle = rootView.findViewById(R.id.txtMTitle);
      if (txtMTitle == null) {
        break missingId;
      }

      id = R.id.txtSTitle;
      TextView txtSTitle = rootView.findViewById(R.id.txtSTitle);
      if (txtSTitle == null) {
        break missingId;
      }

      return new FragmentGuideBinding((FrameLayout) rootView, ivLogo, llWord, txtMTitle, txtSTitle);
    }
    // getResourceName yields a name in the form package:id/entry, which is more useful in a crash
    // log than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
