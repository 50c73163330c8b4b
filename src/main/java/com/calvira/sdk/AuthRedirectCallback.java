/*
 * Callback receiving a redirect Uri together with its context and request object.
 */
package com.calvira.sdk;

import android.content.Context;
import android.net.Uri;

public interface AuthRedirectCallback {
    void onAuthRedirect(Context context, com.amazon.identity.auth.device.interactive.b request, Uri uri);
}
