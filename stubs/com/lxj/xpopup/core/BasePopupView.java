package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Stand-in for XPopup's BasePopupView: a full-screen layer over the activity holding the pop-up's
 * layout (getImplLayoutId or getPopupLayoutId). In view mode it is added to the activity's content
 * view; otherwise it gets a translucent window of its own, so it also shows above dialogs. It dims
 * the screen behind (hasShadowBg), dismisses on back press and outside touch as configured (in view
 * mode the back key reaches it as a key event on its own focused layer, as in the library), and
 * reports onCreate/onShow/onDismiss and the XPopupCallback events. Its lifecycle is RESUMED while
 * shown, CREATED while hidden and DESTROYED with the host activity.
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FrameLayout contentHolder;
    private View implView;
    private boolean created;
    private boolean showing;
    private boolean hostObserved;
    private Dialog dialog;
    private Runnable afterDismiss;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** Layout of the pop-up's content; 0 when getPopupLayoutId gives it. */
    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupLayoutId() {
        return 0;
    }

    /** Largest width in px of the content; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height in px of the content; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Where the content sits on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Width of the content holder: WRAP_CONTENT or MATCH_PARENT. */
    protected int getHolderWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Builds the content inside holder; by default inflates the layout id. */
    protected View onCreateImplView(ViewGroup holder) {
        int id = getImplLayoutId() != 0 ? getImplLayoutId() : getPopupLayoutId();
        if (id == 0) return null;
        LayoutInflater.from(getContext()).inflate(id, holder, true);
        return holder.getChildAt(holder.getChildCount() - 1);
    }

    /** The inflated content of the pop-up. */
    public View getPopupImplView() {
        return implView;
    }

    /** Runs once, before the first show, when the content exists. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::show);
            return this;
        }
        Activity activity = findActivity(getContext());
        if (showing || activity == null || activity.isFinishing()
                || lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            return this;
        }
        if (!created) create();
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeShow(this);
        showing = true;
        setBackgroundColor(popupInfo.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentHolder.getLayoutParams();
        lp.gravity = getPopupGravity();
        contentHolder.setLayoutParams(lp);
        observeHost(activity);
        if (popupInfo.isViewMode) {
            ViewGroup parent = activity.findViewById(android.R.id.content);
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setFocusableInTouchMode(true);
            requestFocus();
        } else {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    onBackPressedInPopup();
                }
            };
            dialog.setCancelable(false);
            dialog.setContentView(this);
            dialog.show();
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        // Called at once, since this stub has no show animation; the library calls onShow only
        // after its show animation ends.
        onShow();
        if (callback != null) callback.onShow(this);
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::dismiss);
            return;
        }
        if (!showing) return;
        showing = false;
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null) callback.beforeDismiss(this);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        // Runs right away; in the library onDismiss and the task passed to dismissWith wait until
        // the dismiss animation ends.
        onDismiss();
        if (callback != null) callback.onDismiss(this);
        Runnable after = afterDismiss;
        afterDismiss = null;
        if (after != null) after.run();
    }

    /** Dismisses, then runs after. */
    public void dismissWith(Runnable after) {
        afterDismiss = after;
        dismiss();
    }

    public void delayDismissWith(long delay, Runnable after) {
        mainHandler.postDelayed(() -> dismissWith(after), delay);
    }

    /** Hides the soft keyboard if one is open for this pop-up, then dismisses. */
    public void smartDismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            contentHolder.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onClickOutside(this);
                if (popupInfo.dismissOnTouchOutside) dismiss();
            }
        }
        // The layer takes every touch, so nothing under the pop-up reacts.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) onBackPressedInPopup();
        return true;
    }

    private void onBackPressedInPopup() {
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (callback != null && callback.onBackPressed(this)) return;
        if (popupInfo.dismissOnBackPressed) dismiss();
    }

    private void create() {
        created = true;
        contentHolder = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
            }
        };
        addView(contentHolder, new FrameLayout.LayoutParams(getHolderWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, getPopupGravity()));
        implView = onCreateImplView(contentHolder);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        onCreate();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
    }

    private static int limit(int spec, int max) {
        if (max <= 0) return spec;
        int mode = MeasureSpec.getMode(spec);
        int size = mode == MeasureSpec.UNSPECIFIED ? max : Math.min(MeasureSpec.getSize(spec), max);
        return MeasureSpec.makeMeasureSpec(size, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    private void observeHost(Activity activity) {
        if (hostObserved || !(activity instanceof LifecycleOwner)) return;
        hostObserved = true;
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismiss();
                lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
