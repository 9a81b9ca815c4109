package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

/**
 * Stand-in for XXPermissions' IPermissionInterceptor: runs before the system is asked for
 * permissions that are not granted yet. The default asks at once; an override may first explain
 * the request and then call XXPermissions.requestNow (or drop the request).
 */
public interface IPermissionInterceptor {
    default void launchPermissionRequest(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        XXPermissions.requestNow(activity, allPermissions, callback);
    }
}
