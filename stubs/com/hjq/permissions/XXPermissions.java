package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for XXPermissions: asks the system for runtime permissions (and for all-files access
 * through its settings page) from a headless fragment, then reports the granted and denied ones
 * to the callback. Already granted permissions are reported at once.
 */
public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    public XXPermissions permission(String[] permissions) {
        for (String p : permissions) {
            if (!this.permissions.contains(p)) this.permissions.add(p);
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Unlike XXPermissions, which in debug builds rejects an empty permission list or permissions
     * not declared in the manifest, this stub checks neither, so an empty list reaches onGranted
     * at once with all set to true.
     */
    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        if (context != null && denied(context, all).isEmpty()) {
            callback.onGranted(all, true);
            return;
        }
        Activity activity = findActivity(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callback.onDenied(context == null ? all : denied(context, all), false);
            return;
        }
        if (interceptor != null) interceptor.launchPermissionRequest(activity, all, callback);
        else requestNow(activity, all, callback);
    }

    /** Asks the system now, without the interceptor. */
    public static void requestNow(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        if (!(activity instanceof FragmentActivity)) {
            callback.onDenied(denied(activity, permissions), false);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    private static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager();
            return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the system page where the given permissions can be granted by hand. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = settingsIntent(context, permissions);
        if (findActivity(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions) {
        fragment.startActivity(settingsIntent(fragment.requireContext(), permissions));
    }

    private static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    private static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(context, p)) denied.add(p);
        }
        return denied;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that runs one request: the all-files settings page first, then the runtime dialog. */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_SPECIAL = 1025;
        private static final int REQUEST_RUNTIME = 1026;
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Re-created by the system without its request: nothing to report to.
                finish();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)
                    && !Environment.isExternalStorageManager()) {
                Intent intent = settingsIntent(requireContext(), Arrays.asList(Permission.MANAGE_EXTERNAL_STORAGE));
                startActivityForResult(intent, REQUEST_SPECIAL);
            } else {
                requestRuntime();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_SPECIAL && callback != null) requestRuntime();
        }

        private void requestRuntime() {
            List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        ask.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        ask.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else {
                    ask.add(p);
                }
            }
            ask = denied(requireContext(), ask);
            if (ask.isEmpty()) report();
            else requestPermissions(ask.toArray(new String[0]), REQUEST_RUNTIME);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            if (requestCode == REQUEST_RUNTIME && callback != null) report();
        }

        private void report() {
            OnPermissionCallback cb = callback;
            callback = null;
            List<String> denied = denied(requireContext(), permissions);
            List<String> granted = new ArrayList<>(permissions);
            granted.removeAll(denied);
            boolean never = false;
            for (String p : denied) {
                // All-files access is only granted on its settings page; a runtime permission the
                // system no longer asks for needs the app's settings page.
                String asked = p;
                if (Permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                    asked = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? null : Manifest.permission.READ_EXTERNAL_STORAGE;
                }
                if (asked == null || !shouldShowRequestPermissionRationale(asked)) never = true;
            }
            finish();
            if (!granted.isEmpty() || denied.isEmpty()) cb.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) cb.onDenied(denied, never);
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
