/*
 * Binds the view_playback_top_bar layout, a RelativeLayout holding two ImageViews
 * (cancle_time_select_ibtn and return_back) and a TextView (playback_top_tv). inflate builds the
 * tree and passes it to bind, which finds the three children in that order and stores them in
 * final fields. The binding adds no listeners and sets no content, so the code that owns it
 * configures these views.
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

import com.jieli.stream.dv.R;

public final class ViewPlaybackTopBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The field name keeps the layout id's spelling, cancle_time_select_ibtn, so renaming the id
     * in the layout renames this field too.
     */
    @NonNull
    public final ImageView cancleTimeSelectIbtn;

    @NonNull
    public final TextView playbackTopTv;

    @NonNull
    public final ImageView returnBack;

    private ViewPlaybackTopBarBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView cancleTimeSelectIbtn, @NonNull TextView playbackTopTv,
            @NonNull ImageView returnBack) {
        this.rootView = rootView;
        this.cancleTimeSelectIbtn = cancleTimeSelectIbtn;
        this.playbackTopTv = playbackTopTv;
        this.returnBack = returnBack;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container until some caller adds it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the root's layout attributes be read against the
        // parent's type without the inflater adding it, and addView below does the attaching.
        View root = inflater.inflate(R.layout.view_playback_top_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlaybackTopBarBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // The lookups stop at the first null: if playback_top_tv and return_back are both absent,
        // only playback_top_tv is named.
        missingId: {
            id = R.id.cancle_time_select_ibtn;
            ImageView cancleTimeSelectIbtn = rootView.findViewById(id);
            if (cancleTimeSelectIbtn == null) {
                break missingId;
            }

            id = R.id.playback_top_tv;
            TextView playbackTopTv = rootView.findViewById(id);
            if (playbackTopTv == null) {
                break missingId;
            }

            id = R.id.return_back;
            ImageView returnBack = rootView.findViewById(id);
            if (returnBack == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the view handed to bind is a
            // RelativeLayout.
            return new ViewPlaybackTopBarBinding((RelativeLayout) rootView,
                    cancleTimeSelectIbtn, playbackTopTv, returnBack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
