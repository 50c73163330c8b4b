package com.calvira.sdk;

import android.app.Application;

/**
 * App-wide setup at process start: the SDK's data folder (saved-account database and files).
 */
public class AppSetup {

    public static void init(Application application) {
        DeviceUtil.initDataDir(application);
    }
}
