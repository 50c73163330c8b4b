/*
 * Checks about other apps and accounts on this device: whether an app is installed (asked by the
 * pages' JS bridge), and the tip that keeps a verification code from being sent to a phone number.
 */
package com.calvira.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The text a screen shows instead of sending a code to this phone number. The SDK knows no rule
     * that blocks a number on the device, so the tip is empty and the server decides.
     */
    public static String getAccountTip(Context context, String phone) {
        return "";
    }
}
