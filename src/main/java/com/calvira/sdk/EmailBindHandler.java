/*
 * Email login flow handler: start opens the email login screen, bind opens the bind-email screen
 * for a result, and handleActivityResult takes the email that screen returns. That email is either
 * bound to the current user or replaces the email already bound, depending on the user's state.
 * The flow is available only when the SDK config enables email login.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.function.login.ui.BindEmailActivity;
import com.calvira.sdk.function.login.ui.EmailLoginActivity;
import com.calvira.sdk.http.data.request.UserInfoRequest;

class EmailBindHandler extends LoginFlowBase {
    /**
     * Identifies this screen's result in handleActivityResult, so it must not match any other
     * request code used by the same activity.
     */
    private static final int EMAIL_BIND_REQUEST_CODE = 1000011;

    public EmailBindHandler(Activity act) {
        super(act);
    }

    @Override
    public void bind() {
        activity.startActivityForResult(BindEmailActivity.getBindIntent(activity),
                EMAIL_BIND_REQUEST_CODE);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig2.sdkConfig;
        if (config == null) return false;
        // No config loaded yet means disabled; only status value 100 enables.
        return config.emailLoginStatus == 100;
    }

    @Override
    public boolean start() {
        activity.startActivity(EmailLoginActivity.createIntent(activity));
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes and cancelled results are ignored.
        if (requestCode == EMAIL_BIND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            String newBindEmail = data.getStringExtra("param_string");
            handleNewBindEmail(newBindEmail);
        }
    }

    private void handleNewBindEmail(String newBindEmail) {
        XJUserInfo loginUserInfo = UserSessionManager.getInstance().currentUser;
        UserInfoRequest request = new UserInfoRequest();
        request.setTypeId(LoginType.EMAIL.getLoginType());
        // The branch follows whether the logged-in user already has a bound email.
        if (TextUtils.isEmpty(loginUserInfo.bindEmail)) {
            // 未绑定的 email, 执行 email 绑定逻辑
            request.setBindEmail(newBindEmail);
            bindAccount(activity, request, LoginType.EMAIL);
        } else {
            // 已经绑定邮箱，执行修改邮箱的逻辑
            request.setBindEmail(loginUserInfo.bindEmail);
            // When changing, the old email stays in bindEmail and the new one travels in
            // newBindEmail through bindAccountWithEmail.
            request.newBindEmail = newBindEmail;
            bindAccountWithEmail(activity, request, LoginType.EMAIL);
        }
    }
}
