/*
 * The two answers are separate methods, so an implementer must supply both.
 */
package com.lanrelix.dvt.jieli.interfaces;

/**
 * The two answers of a confirm dialog.
 */
public interface OnClickStateListener {
    void onConfirm();

    void onCancel();
}
