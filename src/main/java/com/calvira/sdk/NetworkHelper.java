/*
 * Static network hooks: a new AuthServiceUrlResolver on every call, a no-op HTTPS configurer and a fixed
 * enabled flag.
 */
package com.calvira.sdk;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

public class NetworkHelper {

    public static synchronized ServiceUrlResolver createConnection(Context context, AppInfo appInfo) {
        return new AuthServiceUrlResolver(context, appInfo);
    }


    public static void configureConnection(HttpsURLConnection httpsURLConnection) {
        // 不对连接做额外配置
    }

    public static boolean isEnabled() {
        return true;
    }
}
