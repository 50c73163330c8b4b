/*
 * Login handler that signs in again with the most recent saved account, guests included, found
 * through UserSessionManager. isEnabled and start repeat the same lookup. start shows the login
 * loading dialog for that user, and the other LoginHandler callbacks do nothing.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;

import com.calvira.sdk.entity.XJUserInfo;

/**
 * 自动登录：打开登录界面时以最近登录的账号（含游客）直接登录
 */
class AutoLogin implements LoginHandler {
    private final Activity activity;

    public AutoLogin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isEnabled() {
        return UserSessionManager.getInstance().getLatestLoginUser(activity, true) != null;
    }

    /** 有最近登录的账号时开始登录并返回 true */
    @Override
    public boolean start() {
        XJUserInfo user = UserSessionManager.getInstance().getLatestLoginUser(activity, true);
        // The saved account can vanish between isEnabled and start, so start checks again and
        // reports false.
        if (user == null) {
            return false;
        }
        LoginLoadingDialog.showLoginLoading(activity, user);
        return true;
    }

    @Override
    public void bind() {
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setLoginListener(LoginListener loginListener) {
    }

    @Override
    public void onDestroy() {
    }
}
