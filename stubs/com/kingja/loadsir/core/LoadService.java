package com.kingja.loadsir.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for LoadSir's LoadService: puts a frame in the target's place in its parent, holding the
 * target; showCallback swaps the registered state's view in over the target (the target stays
 * visible under it if the state says so) and showSuccess brings the target back. Tapping a state
 * view calls the reload listener unless the state consumes the tap.
 */
public class LoadService<T> {
    private final LoadSir loadSir;
    private final View target;
    private final FrameLayout loadLayout;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();

    LoadService(LoadSir loadSir, View target, Callback.OnReloadListener onReloadListener) {
        this.loadSir = loadSir;
        this.target = target;
        this.onReloadListener = onReloadListener;
        loadLayout = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(loadLayout, index, lp);
        }
        loadLayout.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (loadSir.defaultCallback != null) showCallback(loadSir.defaultCallback);
    }

    public void showSuccess() {
        showCallback(SuccessCallback.class);
    }

    /**
     * This stub changes the views on the calling thread, while LoadSir posts the switch to the
     * main thread when showCallback is called from another thread.
     */
    public void showCallback(Class<? extends Callback> callbackClass) {
        for (View view : stateViews.values()) view.setVisibility(View.GONE);
        if (callbackClass == SuccessCallback.class) {
            target.setVisibility(View.VISIBLE);
            return;
        }
        Callback callback = find(callbackClass);
        if (callback == null) {
            throw new IllegalArgumentException(callbackClass.getName() + " is not registered with LoadSir");
        }
        View view = stateViews.get(callbackClass);
        if (view == null) {
            view = LayoutInflater.from(target.getContext()).inflate(callback.layoutId(), loadLayout, false);
            final View stateView = view;
            view.setOnClickListener(v -> {
                if (!callback.reloadEvent(v.getContext(), stateView) && onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            });
            loadLayout.addView(view);
            stateViews.put(callbackClass, view);
        }
        view.setVisibility(View.VISIBLE);
        target.setVisibility(callback.getSuccessVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    private Callback find(Class<? extends Callback> callbackClass) {
        for (Callback callback : loadSir.callbacks) {
            if (callback.getClass() == callbackClass) return callback;
        }
        return null;
    }
}
