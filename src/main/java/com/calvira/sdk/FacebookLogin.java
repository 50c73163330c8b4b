/*
 * Plugs Facebook sign-in into LoginFlowBase: the same FacebookSignIn.signIn result feeds
 * loginThirdParty on start and bindThirdParty on bind, tagged LoginType.FB.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.LoginType;
import com.calvira.signin.FacebookSignIn;

/**
 * Facebook 登录：start 以 Facebook 账号登录，bind 把 Facebook 账号绑定到当前账号
 */
class FacebookLogin extends LoginFlowBase {

    public FacebookLogin(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig2.sdkConfig;
        // Enabled only when a config has been loaded and its Facebook switch is the text "100"; a
        // null config or any other value disables it.
        return config != null && "100".equals(config.getFbLoginStatus());
    }

    @Override
    public boolean start() {
        loginThirdParty(FacebookSignIn.signIn(activity), LoginType.FB);
        return true;
    }

    @Override
    public void bind() {
        bindThirdParty(FacebookSignIn.signIn(activity), LoginType.FB);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
