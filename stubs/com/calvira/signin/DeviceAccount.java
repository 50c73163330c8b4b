/*
 * Part of the sign-in stand-ins (FacebookSignIn, GoogleSignIn, AmazonSignIn), which stand in for
 * the Facebook, Google and Amazon sign-in SDKs: the account id each service gives this device.
 */
package com.calvira.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class DeviceAccount {
    private DeviceAccount() {
    }

    /** The same id on every sign-in of one service on this device, another for each service. */
    static String id(Context context, String service) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (device == null || device.isEmpty()) {
            SharedPreferences prefs = context.getSharedPreferences("calvira_signin_standin", Context.MODE_PRIVATE);
            device = prefs.getString("device", null);
            if (device == null) {
                device = UUID.randomUUID().toString();
                prefs.edit().putString("device", device).apply();
            }
        }
        return service + "-" + UUID.nameUUIDFromBytes((service + ":" + device).getBytes(StandardCharsets.UTF_8));
    }
}
