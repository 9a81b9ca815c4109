/*
 * Checks and requests runtime permissions from an Activity or Fragment. Below Android M,
 * permissions are granted at install, so the check reports them granted and requests do nothing.
 * Request results come back to the host's onRequestPermissionsResult with the given request code.
 */
package com.lanrelix.dvt.jieli.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * 权限帮助类,主要用来请求或检查相关权限获取状态
 */
public final class PermissionHelper {

    private final String tag = getClass().getSimpleName();
    /**
     * 权限已授予
     */
    public static final int GRANTED = 0;

    // 检查权限是否被授予
    public static boolean checkIfGranted(final Context context, final String permission) {
        // Returns true on every version before M without querying.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 权限请求
     * @param activity 宿主Activity
     * @param permission 请求的权限
     * @param requestCode 请求码
     */
    public static void request(Activity activity, final String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * 权限请求
     * @param activity 宿主Activity
     * @param permission 请求的权限
     * @param requestCode 请求码
     */
    public static void request(Activity activity, final List<String> permission, int requestCode) {
        // An empty list sends no request, so the host gets no result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission.size() > 0) {
            activity.requestPermissions(permission.toArray(new String[permission.size()]), requestCode);
        }
    }

    /**
     * 权限请求
     * @param fragment 宿主Fragment
     * @param permission 请求的权限
     * @param requestCode 请求码
     */
    public static void request(Fragment fragment, final String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(new String[]{permission},
                    requestCode);
        }
    }

    /**
     * 权限请求
     * @param fragment 宿主Fragment
     * @param permission 请求的权限
     * @param requestCode 请求码
     */
    public static void request(Fragment fragment, final List<String> permission, int requestCode) {
        // Same rules as the Activity list overload: M or later and a non-empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission.size() > 0) {
            fragment.requestPermissions(permission.toArray(new String[permission.size()]),
                    requestCode);
        }
    }
}
