/*
 * Binds the views of the activity_dvt_submit_problem layout to typed final fields. Either inflate
 * method produces the root and passes it to bind, which looks up each id in order and wraps the
 * topBar view in a LayoutDvtTopBarBinding. The private constructor runs only when every lookup has
 * succeeded; otherwise an exception names the first missing id.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ActivityDvtSubmitProblemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, so the btnSubmit element may be any TextView subclass.
     */
    @NonNull
    public final TextView btnSubmit;

    @NonNull
    public final EditText etDes;

    @NonNull
    public final RecyclerView recyclePic;

    @NonNull
    public final View statusBar;

    /**
     * A nested binding for the included bar, not the bar view itself.
     */
    @NonNull
    public final LayoutDvtTopBarBinding topBar;

    @NonNull
    public final TextView txtDes;

    @NonNull
    public final TextView txtType;

    /**
     * Reachable only through bind, so every field is set to a view that was found.
     */
    private ActivityDvtSubmitProblemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView btnSubmit, @NonNull EditText etDes, @NonNull RecyclerView recyclePic,
            @NonNull View statusBar, @NonNull LayoutDvtTopBarBinding topBar,
            @NonNull TextView txtDes, @NonNull TextView txtType) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etDes = etDes;
        this.recyclePic = recyclePic;
        this.statusBar = statusBar;
        this.topBar = topBar;
        this.txtDes = txtDes;
        this.txtType = txtType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDvtSubmitProblemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDvtSubmitProblemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind gets this layout's root and not the parent; the
        // parent, when given, still supplies layout parameters, and a true attachToParent with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_dvt_submit_problem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDvtSubmitProblemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // A failed lookup breaks to the throw below with id still set to the missing view's id.
        missingId: {
            id = R.id.btnSubmit;
            TextView btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.etDes;
            EditText etDes = rootView.findViewById(id);
            if (etDes == null) {
                break missingId;
            }

            id = R.id.recyclePic;
            RecyclerView recyclePic = rootView.findViewById(id);
            if (recyclePic == null) {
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
            // Wrapping here means the included bar's own lookups run before txtDes and txtType are
            // searched.
            LayoutDvtTopBarBinding binding_topBar = LayoutDvtTopBarBinding.bind(topBar);

            id = R.id.txtDes;
            TextView txtDes = rootView.findViewById(id);
            if (txtDes == null) {
                break missingId;
            }

            id = R.id.txtType;
            TextView txtType = rootView.findViewById(id);
            if (txtType == null) {
                break missingId;
            }

            // Casting the root to LinearLayout requires the root passed to bind to be one, or a
            // ClassCastException follows.
            return new ActivityDvtSubmitProblemBinding((LinearLayout) rootView, btnSubmit, etDes,
                    recyclePic, statusBar, binding_topBar, txtDes, txtType);
        }
        // If, for example, etDes is absent, id still holds R.id.etDes, and getResourceName turns
        // it into a package:id/etDes name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
