/*
 * Login handler for Amazon accounts built on LoginFlowBase. It is enabled only when the loaded
 * config's amazonLoginStatus is 100. Both start and bind pass the AmazonSignIn result to the base
 * class's third-party login or bind path, tagged LoginType.AMAZON.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.LoginType;
import com.calvira.signin.AmazonSignIn;

/**
 * Amazon 登录：start 以 Amazon 账号登录，bind 把 Amazon 账号绑定到当前账号
 */
class AmazonLogin extends LoginFlowBase {

    public AmazonLogin(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig2.sdkConfig;
        // A config that is not loaded yet (null) counts as disabled.
        return config != null && config.amazonLoginStatus == 100;
    }

    @Override
    public boolean start() {
        loginThirdParty(AmazonSignIn.signIn(activity), LoginType.AMAZON);
        return true;
    }

    @Override
    public void bind() {
        bindThirdParty(AmazonSignIn.signIn(activity), LoginType.AMAZON);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
