/*
 * The remote config that ConfigManager creates by name when the config's
 * firebaseRemoteConfigStatus is "100": Firebase Remote Config's values, handed to the listener once
 * fetched and activated.
 */
package com.calvira.sdk.config;

import android.app.Activity;
import android.content.Context;

import com.calvira.sdk.base.config.IConfig;
import com.calvira.sdk.base.config.OnXJConfigCompleteListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigImp implements IConfig {

    private FirebaseRemoteConfig remoteConfig;

    @Override
    public void initConfig(Context context) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public void fetchAndActivate(Activity activity, final OnXJConfigCompleteListener listener) {
        remoteConfig.fetchAndActivate(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(remoteConfig.getAll());
            }
        });
    }
}
