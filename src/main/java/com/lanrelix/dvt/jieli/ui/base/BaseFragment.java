/*
 * Both fields are set at construction; tag is the subclass's simple name, because getClass()
 * returns the runtime class.
 */
package com.lanrelix.dvt.jieli.ui.base;

import androidx.fragment.app.Fragment;

import com.lanrelix.dvt.jieli.ui.MainApplication;

/**
 * 所有 Fragment 的基类，带着应用对象(设备设置、SD 卡状态、UUID 等都在那里)。
 */
public class BaseFragment extends Fragment {

    public String tag = getClass().getSimpleName();
    protected MainApplication mApplication = MainApplication.getApplication();
}
