/*
 * Plugs Google sign-in into LoginFlowBase, passing the GoogleSignIn.signIn result to
 * loginThirdParty on start and to bindThirdParty on bind, tagged LoginType.GOOGLE.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.LoginType;
import com.calvira.signin.GoogleSignIn;

/**
 * Google 登录：start 以 Google 账号登录，bind 把 Google 账号绑定到当前账号
 */
class GoogleLogin extends LoginFlowBase {

    public GoogleLogin(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig2.sdkConfig;
        // Unlike the Facebook switch, this status is compared as the number 100; a missing config
        // disables Google login.
        return config != null && config.getGoogleLoginStatus() == 100;
    }

    @Override
    public boolean start() {
        loginThirdParty(GoogleSignIn.signIn(activity), LoginType.GOOGLE);
        return true;
    }

    @Override
    public void bind() {
        bindThirdParty(GoogleSignIn.signIn(activity), LoginType.GOOGLE);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
