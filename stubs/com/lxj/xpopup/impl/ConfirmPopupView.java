package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Stand-in for XPopup's ConfirmPopupView: a centred title/content/cancel/confirm pop-up on the
 * bound layout (views tv_title, tv_content, tv_cancel, tv_confirm; et_input is hidden). Either
 * button calls its listener, then dismisses.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title, content, cancelText, confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private boolean isHideCancel;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected int getMaxWidth() {
        return (int) (XPopupUtils.getAppWidth(getContext()) * 0.8f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setText("tv_title", title);
        setText("tv_content", content);
        TextView cancel = setText("tv_cancel", cancelText);
        TextView confirm = setText("tv_confirm", confirmText);
        View input = find("et_input");
        if (input != null) input.setVisibility(GONE);
        if (cancel != null) {
            if (isHideCancel) {
                cancel.setVisibility(GONE);
                View divider = find("xpopup_divider_h");
                if (divider != null) divider.setVisibility(GONE);
            }
            cancel.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
        }
        if (confirm != null) {
            confirm.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm();
                dismiss();
            });
        }
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setButtons(CharSequence cancelText, CharSequence confirmText, boolean isHideCancel) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.isHideCancel = isHideCancel;
        return this;
    }

    /** Sets the text of the view named name; an empty text hides it. */
    private TextView setText(String name, CharSequence text) {
        View view = find(name);
        if (!(view instanceof TextView)) return null;
        TextView tv = (TextView) view;
        if (!TextUtils.isEmpty(text)) tv.setText(text);
        else if (name.equals("tv_title") || name.equals("tv_content")) tv.setVisibility(GONE);
        return tv;
    }

    private View find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 || getPopupImplView() == null ? null : getPopupImplView().findViewById(id);
    }
}
