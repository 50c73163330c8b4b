/*
 * Singleton that forwards remote-config calls to an implementation created by class name. The
 * implementation exists only after initConfig runs with a loaded SDK config whose
 * firebaseRemoteConfigStatus is "100" and its class can be created; until then fetchAndActivate does nothing and never calls
 * its listener.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;

import com.calvira.sdk.base.config.IConfig;
import com.calvira.sdk.base.config.OnXJConfigCompleteListener;
import com.calvira.sdk.entity.Config;

public class ConfigManager extends ClassInstantiator implements IConfig {

    private IConfig configImpl;

    private static ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {

    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void fetchAndActivate(Activity activity, OnXJConfigCompleteListener listener) {
        if (configImpl != null) {
            configImpl.fetchAndActivate(activity, listener);
        }
    }

    @Override
    public void initConfig(Context context) {
        Config config = SdkConfig2.sdkConfig;
        if (config == null) {
            return;
        }
        String firebaseRemoteConfigStatus = config.firebaseRemoteConfigStatus;
        // Compared as a string, so a null status, like a missing config, leaves configImpl unset.
        if ("100".equals(firebaseRemoteConfigStatus)) {
            // Each qualifying initConfig call builds a fresh instance, replacing any earlier one.
            configImpl = (IConfig) createInstance("com.calvira.sdk.config.RemoteConfigImp");
            if (configImpl != null) {
                configImpl.initConfig(context);
            }
        }
    }
}
