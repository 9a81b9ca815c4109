/*
 * Process-wide singleton list used as an activity stack: double-checked locking on a volatile
 * field creates it once, and every method synchronizes on the instance.
 */
package com.lanrelix.dvt.jieli.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面：页面创建时入栈、销毁时出栈，栈顶即最近打开且还没销毁的页面。
 */
public class ActivityManager {
    private static volatile ActivityManager instance;
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActivityManager.class) {
                if (instance == null) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        if (activity == null) return;
        // Removing first keeps each activity only once and moves a pushed-again one to the top.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public synchronized void popActivity(Activity activity) {
        // Removes from anywhere in the list, not only the top; an absent activity is ignored.
        mActivities.remove(activity);
    }

    /**
     * 栈顶页面；没有页面时为 null。
     */
    public synchronized Activity getTopActivity() {
        if (mActivities.isEmpty()) return null;
        return mActivities.get(mActivities.size() - 1);
    }
}
