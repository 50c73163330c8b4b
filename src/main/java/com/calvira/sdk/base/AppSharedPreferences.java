/*
 * Wraps one private SharedPreferences file behind a single static instance. Saves go through
 * apply, so each value lands in memory at once and is written to disk in the background.
 */
package com.calvira.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地键值存储（SharedPreferences "xj_sdk"）
 */
public class AppSharedPreferences {

    private static final String NAME = "xj_sdk";
    private static AppSharedPreferences instance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private AppSharedPreferences(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from building two instances at once. If a different
     * application context arrives, the cached instance is replaced.
     */
    public static synchronized AppSharedPreferences getInstance(Context context) {
        // Keeping only the application context stops the static instance from holding an Activity
        // alive.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new AppSharedPreferences(appContext);
        }
        return instance;
    }

    /**
     * 未保存过的键返回""
     */
    public String loadKey(String key) {
        return preferences.getString(key, "");
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * defValue is returned for an absent key. A key stored with another type makes getBoolean
     * throw ClassCastException.
     */
    public boolean loadBooleanKey(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Follows the same rule as loadBooleanKey: returns the default when the key is absent and
     * throws for a key stored with another type.
     */
    public int loadIntKey(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void saveIntKey(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
