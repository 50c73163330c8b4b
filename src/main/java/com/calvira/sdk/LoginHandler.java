/*
 * Contract for one login method: enablement check, start, activity results, listener and cleanup.
 */
package com.calvira.sdk;

import android.content.Intent;

public interface LoginHandler {
    void bind();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void setLoginListener(LoginListener loginListener);

    boolean isEnabled();

    boolean start();

    void onDestroy();
}
