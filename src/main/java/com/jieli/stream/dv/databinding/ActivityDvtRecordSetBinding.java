/*
 * Gives typed access to the views of the activity_dvt_record_set layout. Either inflate method
 * inflates the layout and passes the new root to bind; bind can also be called on an existing
 * root. bind resolves each id in a fixed order, wraps the app_set_top view in a
 * LayoutDvtTopBarBinding, and builds the object only when every view is present. Otherwise it
 * throws an exception that names the first id it could not find.
 */
package com.jieli.stream.dv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jieli.stream.dv.R;

public final class ActivityDvtRecordSetBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot as the LinearLayout that bind received.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding for the included top bar, so its children are reached as appSetTop's fields
     * instead of through this class.
     */
    @NonNull
    public final LayoutDvtTopBarBinding appSetTop;

    @NonNull
    public final LinearLayout lAdvance;

    @NonNull
    public final LinearLayout lContent;

    @NonNull
    public final LinearLayout lNormal;

    @NonNull
    public final LinearLayout lPark;

    @NonNull
    public final LinearLayout lReset;

    @NonNull
    public final LinearLayout lTF;

    @NonNull
    public final LinearLayout lVersion;

    @NonNull
    public final LinearLayout lVideo;

    /**
     * Both lineVersion and statusBar are typed as plain View, so any view class with these ids is
     * accepted.
     */
    @NonNull
    public final View lineVersion;

    @NonNull
    public final View statusBar;

    @NonNull
    public final TextView txtReset;

    @NonNull
    public final TextView txtSize;

    @NonNull
    public final TextView txtVersion;

    /**
     * Private, so instances come only from bind, after each argument has been checked for null.
     */
    private ActivityDvtRecordSetBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutDvtTopBarBinding appSetTop, @NonNull LinearLayout lAdvance,
            @NonNull LinearLayout lContent, @NonNull LinearLayout lNormal, @NonNull LinearLayout lPark,
            @NonNull LinearLayout lReset, @NonNull LinearLayout lTF, @NonNull LinearLayout lVersion,
            @NonNull LinearLayout lVideo, @NonNull View lineVersion, @NonNull View statusBar,
            @NonNull TextView txtReset, @NonNull TextView txtSize, @NonNull TextView txtVersion) {
        this.rootView = rootView;
        this.appSetTop = appSetTop;
        this.lAdvance = lAdvance;
        this.lContent = lContent;
        this.lNormal = lNormal;
        this.lPark = lPark;
        this.lReset = lReset;
        this.lTF = lTF;
        this.lVersion = lVersion;
        this.lVideo = lVideo;
        this.lineVersion = lineVersion;
        this.statusBar = statusBar;
        this.txtReset = txtReset;
        this.txtSize = txtSize;
        this.txtVersion = txtVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDvtRecordSetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied and the returned root is
        // not yet attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDvtRecordSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so the inflater returns the layout's own root, which
        // bind needs; attaching is then done by addView only on request.
        View root = inflater.inflate(R.layout.activity_dvt_record_set, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDvtRecordSetBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Every null check breaks out of this block to the shared throw; a full pass returns from
        // inside it.
        missingId: {
            id = R.id.app_set_top;
            View appSetTop = rootView.findViewById(id);
            if (appSetTop == null) {
                break missingId;
            }
            // Wrapped right after the lookup, so the nested binding's own lookups finish before
            // lAdvance is searched.
            LayoutDvtTopBarBinding binding_appSetTop = LayoutDvtTopBarBinding.bind(appSetTop);

            id = R.id.lAdvance;
            LinearLayout lAdvance = rootView.findViewById(id);
            if (lAdvance == null) {
                break missingId;
            }

            id = R.id.lContent;
            LinearLayout lContent = rootView.findViewById(id);
            if (lContent == null) {
                break missingId;
            }

            id = R.id.lNormal;
            LinearLayout lNormal = rootView.findViewById(id);
            if (lNormal == null) {
                break missingId;
            }

            id = R.id.lPark;
            LinearLayout lPark = rootView.findViewById(id);
            if (lPark == null) {
                break missingId;
            }

            id = R.id.lReset;
            LinearLayout lReset = rootView.findViewById(id);
            if (lReset == null) {
                break missingId;
            }

            id = R.id.lTF;
            LinearLayout lTF = rootView.findViewById(id);
            if (lTF == null) {
                break missingId;
            }

            id = R.id.lVersion;
            LinearLayout lVersion = rootView.findViewById(id);
            if (lVersion == null) {
                break missingId;
            }

            id = R.id.lVideo;
            LinearLayout lVideo = rootView.findViewById(id);
            if (lVideo == null) {
                break missingId;
            }

            id = R.id.lineVersion;
            View lineVersion = rootView.findViewById(id);
            if (lineVersion == null) {
                break missingId;
            }

            id = R.id.statusBar;
            View statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.txtReset;
            TextView txtReset = rootView.findViewById(id);
            if (txtReset == null) {
                break missingId;
            }

            id = R.id.txtSize;
            TextView txtSize = rootView.findViewById(id);
            if (txtSize == null) {
                break missingId;
            }

            id = R.id.txtVersion;
            TextView txtVersion = rootView.findViewById(id);
            if (txtVersion == null) {
                break missingId;
            }

            // Casting the root to LinearLayout means a root of any other class fails here with a
            // ClassCastException.
            return new ActivityDvtRecordSetBinding((LinearLayout) rootView, binding_appSetTop,
                    lAdvance, lContent, lNormal, lPark, lReset, lTF, lVersion, lVideo, lineVersion,
                    statusBar, txtReset, txtSize, txtVersion);
        }
        // Because id is set before each lookup, it names the failing one; a missing lPark, for
        // example, produces a message ending in package:id/lPark, and later ids such as lReset are
        // never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
