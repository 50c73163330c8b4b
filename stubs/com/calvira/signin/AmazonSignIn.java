/*
 * Stand-in for the Amazon sign-in SDK, which can't be had here: signing in always succeeds and
 * answers with this device's Amazon account id (see DeviceAccount).
 */
package com.calvira.signin;

import android.content.Context;

public final class AmazonSignIn {
    private AmazonSignIn() {
    }

    /** Signs this device's user in and returns the account id. */
    public static String signIn(Context context) {
        return DeviceAccount.id(context, "amazon");
    }
}
