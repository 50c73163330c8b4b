/*
 * Phone-number login method. It counts as enabled only when the SDK config has been loaded and its
 * phoneLoginStatus equals 100. Starting it opens PhoneLoginActivity and reports success, and bind
 * and activity-result handling do nothing.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.function.login.ui.PhoneLoginActivity;

public class PhoneLoginHandler extends LoginFlowBase {
    public PhoneLoginHandler(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig2.sdkConfig;
        return config == null ? false : config.phoneLoginStatus == 100;
    }

    @Override
    public boolean start() {
        Intent intent = PhoneLoginActivity.createIntent(activity);
        activity.startActivity(intent);
        return true;
    }

    @Override
    public void bind() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
