package com.hjq.permissions;

import java.util.List;

/** Stand-in for XXPermissions' OnPermissionCallback: the result of a permission request. */
public interface OnPermissionCallback {
    /** permissions: those granted; all: whether every requested one was. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: whether one of them can now only be granted in the system settings. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
