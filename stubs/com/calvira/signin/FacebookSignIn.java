/*
 * Stand-in for the Facebook sign-in SDK, which can't be had here: signing in always succeeds and
 * answers with this device's Facebook account id (see DeviceAccount).
 */
package com.calvira.signin;

import android.content.Context;

public final class FacebookSignIn {
    private FacebookSignIn() {
    }

    /** Signs this device's user in and returns the account id. */
    public static String signIn(Context context) {
        return DeviceAccount.id(context, "facebook");
    }
}
