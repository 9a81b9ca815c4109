package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnConfirmListener: the confirm button of a confirm pop-up was tapped. */
public interface OnConfirmListener {
    void onConfirm();
}
