package com.lxj.xpopup.enums;

/** Stand-in for XPopup's PopupPosition: the side of the screen a pop-up is placed against. */
public enum PopupPosition {
}
