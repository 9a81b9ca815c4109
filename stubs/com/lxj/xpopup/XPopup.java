package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/** Stand-in for XPopup's entry point: Builder collects the pop-up settings and hands them to the pop-up it builds. */
public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            info.hasShadowBg = hasShadowBg;
            return this;
        }

        /** true: the pop-up is added to the activity's content view; false: it gets a window of its own. */
        public Builder isViewMode(boolean isViewMode) {
            info.isViewMode = isViewMode;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            info.dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            info.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            PopupInfo copy = new PopupInfo();
            copy.hasShadowBg = info.hasShadowBg;
            copy.isViewMode = info.isViewMode;
            copy.dismissOnBackPressed = info.dismissOnBackPressed;
            copy.dismissOnTouchOutside = info.dismissOnTouchOutside;
            copy.xPopupCallback = info.xPopupCallback;
            popupView.popupInfo = copy;
            return popupView;
        }

        public LoadingPopupView asLoading(CharSequence title, int bindLayoutId, LoadingPopupView.Style style) {
            LoadingPopupView view = new LoadingPopupView(context, bindLayoutId).setTitle(title).setStyle(style);
            asCustom(view);
            return view;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return asLoading(title, 0, LoadingPopupView.Style.Spinner);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                          CharSequence confirmText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
            ConfirmPopupView view = new ConfirmPopupView(context, bindLayoutId)
                    .setTitleContent(title, content)
                    .setButtons(cancelText, confirmText, isHideCancel)
                    .setListener(confirmListener, cancelListener);
            asCustom(view);
            return view;
        }
    }
}
