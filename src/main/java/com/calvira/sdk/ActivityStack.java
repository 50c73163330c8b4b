/*
 * Process-wide registry of the SDK's open activities, kept in insertion order. Callers add an
 * activity when it is created, keep the returned key, and pass that key to remove when it is
 * destroyed. finishActivity and finishAll work on a copy taken under the lock, so finishing needs
 * no lock and later removals cannot disturb the loop.
 */
package com.calvira.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 打开的界面：创建时登记，销毁时移除；登录完成后一次关闭全部
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final Map<String, Activity> activities = new LinkedHashMap<>();
    private int count;

    public static ActivityStack getInstance() {
        return instance;
    }

    /** 登记界面，返回移除时用的键 */
    public synchronized String add(String name, Activity activity) {
        // The counter makes keys unique even for the same name, e.g. two "Login" entries become
        // "Login#1" and "Login#2".
        String key = name + "#" + (++count);
        activities.put(key, activity);
        return key;
    }

    public synchronized void remove(String key) {
        activities.remove(key);
    }

    /** 关闭给定类名的界面 */
    public void finishActivity(String name) {
        for (Activity activity : snapshot()) {
            // Matches the activity's runtime class name, not the name it was registered under.
            if (activity.getClass().getName().equals(name)) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities.values());
    }
}
