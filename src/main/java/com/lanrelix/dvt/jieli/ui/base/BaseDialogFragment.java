/*
 * isShowing is false before the dialog is created and after it is torn down, since getDialog is
 * null then.
 */
package com.lanrelix.dvt.jieli.ui.base;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框 Fragment 的基类。
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * 对话框已创建且正在显示时为 true。
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }
}
