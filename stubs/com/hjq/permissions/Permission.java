package com.hjq.permissions;

/** Stand-in for XXPermissions' Permission: the permission names the app asks for. */
public final class Permission {
    /** All-files access: Environment.isExternalStorageManager() from Android 11, read+write external storage below. */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private Permission() {
    }
}
