/*
 * Stand-in for the Google sign-in SDK, which can't be had here: signing in always succeeds and
 * answers with this device's Google account id (see DeviceAccount).
 */
package com.calvira.signin;

import android.content.Context;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /** Signs this device's user in and returns the account id. */
    public static String signIn(Context context) {
        return DeviceAccount.id(context, "google");
    }
}
