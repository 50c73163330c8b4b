/*
 * Account-login entry among the login flows: it counts as enabled only once SdkConfig2 holds a
 * config whose accountLoginStatus is 100, and start opens AccountLoginActivity and reports true,
 * while binding and activity results need no handling here.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.function.login.ui.AccountLoginActivity;

/**
 * 账号登录处理
 */
class AccountLoginHandler extends LoginFlowBase {

    public AccountLoginHandler(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig2.sdkConfig;
        if (config == null) {
            return false;
        }
        return config.accountLoginStatus == 100;
    }

    @Override
    public boolean start() {
        activity.startActivity(AccountLoginActivity.getLoginIntent(activity));
        return true;
    }

    @Override
    public void bind() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
