/*
 * Handles guest login. start() ignores repeat taps that come within a second of the last accepted
 * one. If the session already holds a visitor user, it opens a LoginLoadingDialog for that user.
 * Otherwise it builds a random account name and a 13-digit password and sends them as a
 * registration request. On success the returned user gets the request's name and password, becomes
 * the current session user and is broadcast, and then reaches the listener either at once or after
 * an account dialog closes. The listener is kept only while the remote config enables visitor
 * login, so the config must be loaded before setLoginListener is called.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.calvira.sdk.base.AppSharedPreferences;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.LoginType;
import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJLoginException;
import com.calvira.sdk.exception.XJNetworkException;
import com.calvira.sdk.http.data.request.UserInfoRequest;
import com.calvira.sdk.http.data.response.DataResponse;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.common.ToastUtil;

import java.security.SecureRandom;
import java.util.Date;

class VisitorLoginController implements LoginHandler {

    /**
     * Shared by all instances and used only by randomDigits to draw the password digits.
     */
    private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();

    private Activity activity;

    private LoginListener listener;

    /**
     * Time in milliseconds of the last start() call that was let through; rejected taps leave it
     * unchanged.
     */
    private long lastClickTime;

    private NetworkClient client = new NetworkClient();

    public VisitorLoginController(Activity activity) {
        this.activity = activity;
    }


    private UserInfoRequest buildVisitorRequest() {
        Date currentTime = new Date();
        String timestamp = DateDiffUtil.format(currentTime, "yyyyMMddHHmmss");
        // The name is three StringUtil.randomLetter() results, upper-cased, followed by the
        // timestamp from index 7 on, which is the last digit of the day plus HHmmss. For example,
        // day 15 at 14:30:22 gives letters + "5143022", a 10-character name.
        String loginName = new StringBuffer().append(StringUtil.randomLetter()).append(StringUtil.randomLetter()).append(StringUtil.randomLetter()).toString().toUpperCase() + timestamp.substring(7);
        // One value serves as both loginPwd and ywPwd; onSuccess later copies ywPwd into the saved
        // user info.
        String ywPwd = randomDigits(13);

        UserInfoRequest request = new UserInfoRequest();
        request.setMessage("visitor login");
        request.setTypeId(LoginType.NORMAL.getLoginType());
        request.setBindMobileNo("");
        request.setLoginPwd(ywPwd);
        request.setYwPwd(ywPwd);
        // This is the same visitor marker, 100, that onSuccess sets again on the returned user.
        request.setVisitor(100);
        request.setLoginName(loginName);
        request.setTypeId(LoginType.NORMAL.getLoginType());
        return request;
    }

    /**
     * The first digit is drawn from 1 to 9 so the result never starts with zero, then 0 to 9
     * digits are appended until the length is reached. A length of 13 gives 1 + 12 digits; a
     * length below 1 still yields one digit.
     */
    private static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        sb.append(1 + PASSWORD_RANDOM.nextInt(9));
        while (sb.length() < length) {
            sb.append(PASSWORD_RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    @Override
    public boolean start() {
        long currentTime = System.currentTimeMillis();
        // A second call 400 ms after an accepted one returns false, and the one-second window
        // keeps counting from the accepted call.
        if (currentTime - lastClickTime < 1000) {
            return false;
        }

        lastClickTime = currentTime;
        XJUserInfo userInfo = UserSessionManager.getInstance().getVisitorUser();
        if (userInfo == null) {
            performVisitorLogin(buildVisitorRequest());
        } else {
            new LoginLoadingDialog(activity, userInfo).show();
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        // With no config loaded, visitor login counts as disabled; only the value 100 enables it.
        if (SdkConfig2.sdkConfig == null) {
            return false;
        }
        return SdkConfig2.sdkConfig.visitorLoginStatus == 100;
    }

    @Override
    public void setLoginListener(LoginListener listener) {
        // When disabled, the new listener is dropped silently and any listener set earlier stays
        // in place.
        if (!isEnabled()) {
            return;
        }
        this.listener = listener;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void bind() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The loading dialog opened here is closed by both the success and the failure callback.
     */
    private void performVisitorLogin(UserInfoRequest request) {
        DialogManager.getInstance().showLoadingDialog(activity, ResourceHelper.getInstance(activity).getString("xj_loading"), false);
        client.execute(RequestFactory.build(request), new NetworkClient.ResponseCallback<DataResponse<XJUserInfo>>() {
            @Override
            public void onSuccess(DataResponse<XJUserInfo> response) {
                final XJUserInfo info = response.data;
                info.setVisitor(100);
                info.setTypeId(LoginType.NORMAL.getLoginType());
                // The response is overwritten with the locally generated name and password, so the
                // session and the account dialog show exactly the credentials that were
                // registered.
                info.setLoginName(request.getLoginName());
                info.loginId = request.getLoginName();
                info.setLoginPwd(request.getYwPwd());
                // The user is made current and broadcast before the dialog closes and before the
                // listener is told of the switch.
                UserSessionManager.getInstance().switchLoginUser(activity, info);
                LogUtil.getInstall().d("游客注册成功！，开始保存账号信息");
                EventDispatcher.getInstance().reportRegister(null, "default", info);
                DialogManager.getInstance().closeLoadingDialog();
                handleLoginSuccess(info);
            }

            @Override
            public void onFailure(XJNetworkException e) {
                // On failure the user sees a toast, and the listener receives the network error
                // code and message wrapped as an XJLoginException.
                ToastUtil.showFailToast(e.getMessage(), activity);
                if (listener != null) {
                    listener.onLoginError(new XJLoginException(e.getErrorCode(), e.getMessage()));
                }
                LogUtil.getInstall().d("注册失败:" + e.getMessage());
                DialogManager.getInstance().closeLoadingDialog();
            }
        });

    }

    private void handleLoginSuccess(XJUserInfo info) {
        // When account saving is enabled (value 100), onUserSwitched fires only once the account
        // dialog is dismissed, and the "sp_first_save_visitor" flag is set at that moment.
        // Otherwise the listener is told at once.
        if (SdkConfig2.sdkConfig != null && SdkConfig2.sdkConfig.visitorAccountInfoSaveStatus == 100) {
            VisitorAccountDialog.showVisitorDialog(activity, info).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onUserSwitched(info);
                    }
                    //标记一哈
                    AppSharedPreferences.getInstance(activity).saveBooleanKey("sp_first_save_visitor", true);
                }
            });
        } else {
            if (listener != null) {
                listener.onUserSwitched(info);
            }
        }
    }

}
