package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for LoadSir's Callback: one page state (loading, empty, error...) with the layout it
 * shows over the wrapped content.
 */
public abstract class Callback {

    /** Layout shown for this state. */
    protected abstract int onCreateView();

    /** Called when the state's view is tapped; true keeps the reload listener from running. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Whether the content stays visible under this state's view. */
    public boolean getSuccessVisible() {
        return false;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** Package bridge so LoadService can read the protected members. */
    public final int layoutId() {
        return onCreateView();
    }

    public final boolean reloadEvent(Context context, View view) {
        return onReloadEvent(context, view);
    }
}
