package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/** Stand-in for XPopup's BottomPopupView: a pop-up whose layout spans the bottom edge of the screen. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    protected int getHolderWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
