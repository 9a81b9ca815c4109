/*
 * mApplication is static, so all activities share one reference that each onCreate sets again.
 * Registering in onCreate and removing in onDestroy keep ActivityManager's top equal to the newest
 * live page.
 */
package com.lanrelix.dvt.jieli.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrelix.dvt.jieli.tool.ActivityManager;
import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.util.WifiHelper;

/**
 * 所有页面的基类：记下应用对象和 Wi-Fi 帮助类，把页面登记到 ActivityManager(栈顶即当前页面)，
 * 并提供在容器里切换 Fragment 的方法。
 */
public class BaseActivity extends AppCompatActivity {
    /** 设备热点名称的前缀 */
    public static final String WIFI_PREFIX = "DVT_";

    public static MainApplication mApplication;

    /** 日志标签：页面类名 */
    public String tag = getClass().getSimpleName();

    protected WifiHelper mWifiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = MainApplication.getApplication();
        mWifiHelper = WifiHelper.getInstance(getApplicationContext());
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    /**
     * 在 containerId 里换上 fragment，并用 tag 标记它(之后可用 findFragmentByTag 找回)。
     * 容器里原来有页面时，这次切换进回退栈，popBackStack 可回到原来的页面。
     * 已经显示着的同一个 fragment 不再切换。
     */
    public void changeFragment(int containerId, Fragment fragment, String tag) {
        // Skipped while the page is finishing or destroyed, when a transaction could no longer be
        // shown.
        if (fragment == null || isFinishing() || isDestroyed()) return;
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = manager.findFragmentById(containerId);
        // Compares objects, so a different instance of the same fragment class is still swapped
        // in.
        if (current == fragment) return;
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (current != null) {
            // The first fragment placed in an empty container is not on the back stack, so Back
            // leaves the page instead of emptying it.
            transaction.addToBackStack(tag);
        }
        // Commits even after the state is saved; such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
