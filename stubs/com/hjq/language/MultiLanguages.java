package com.hjq.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Stand-in for MultiLanguages: stores the app's chosen locale in SharedPreferences and applies it
 * to the application's resources and, after init, to every activity created. With no choice
 * stored, the system locale is used.
 */
public final class MultiLanguages {
    private static final String PREFS = "multi_languages";
    private static final String KEY = "language_tag";

    private MultiLanguages() {
    }

    /** Applies the stored locale now and to each activity as it is created. */
    public static void init(Application application) {
        apply(application.getResources(), getAppLanguage(application));
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                apply(activity.getResources(), getAppLanguage(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Locale getAppLanguage(Context context) {
        String tag = prefs(context).getString(KEY, null);
        return tag == null ? Resources.getSystem().getConfiguration().getLocales().get(0) : Locale.forLanguageTag(tag);
    }

    /** Stores and applies locale; returns true when it differs from the locale used before. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        boolean changed = !locale.equals(getAppLanguage(context));
        prefs(context).edit().putString(KEY, locale.toLanguageTag()).apply();
        apply(context.getApplicationContext().getResources(), locale);
        apply(context.getResources(), locale);
        return changed;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Resources resources, Locale locale) {
        Locale.setDefault(locale);
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
