package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

/** Stand-in for XPopup's PopupInfo: the settings XPopup.Builder hands to the pop-up it builds. */
public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean isViewMode = false;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public XPopupCallback xPopupCallback;
}
