/*
 * Binds the problem screen's layout, activity_dvt_problem, to three typed fields: a RecyclerView,
 * a status bar view, and the included top bar wrapped as a LayoutDvtTopBarBinding. Both inflate
 * methods end in bind, which looks up each view by ID and throws if any is absent.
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

public final class ActivityDvtProblemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final View statusBar;

  @NonNull
  public final LayoutDvtTopBarBinding topBar;

  private ActivityDvtProblemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycle, @NonNull View statusBar,
      @NonNull LayoutDvtTopBarBinding topBar) {
    this.rootView = rootView;
    this.recycle = recycle;
    this.statusBar = statusBar;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDvtProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDvtProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the result is the layout's root. The parent only
    // supplies layout parameters, and when attaching is asked for, addView does it afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_dvt_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDvtProblemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup, id still holds that view's ID, which the code after the block
    // turns into the message. For instance, with recycle present but statusBar absent, the message
    // names statusBar and topBar is never searched.
    missingId: {
      id = R.id.recycle;
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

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
      LayoutDvtTopBarBinding binding_topBar = LayoutDvtTopBarBinding.bind(topBar);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityDvtProblemBinding((LinearLayout) rootView, recycle, statusBar,
          binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
