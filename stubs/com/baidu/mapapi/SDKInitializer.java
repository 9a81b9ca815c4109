package com.baidu.mapapi;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (a map service; nothing is contacted): it keeps
 * the application context, which the map stand-ins use for assets and offline-map records.
 */
public class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    /** Nothing is collected by the stand-in, so the consent changes nothing. */
    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** For the stand-ins: the running application, else the context given to initialize. */
    @SuppressLint("PrivateApi")
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Context) app;
        } catch (ReflectiveOperationException ignored) {
        }
        return context;
    }
}
