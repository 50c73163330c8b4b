/*
 * onInitResult passes the result code in state together with a message. The other four methods
 * each deliver a separate notification.
 */
package com.calvira.sdk.callback;

import com.calvira.sdk.entity.IXJUserInfo;

/**
 * 授权（初始化）回调：10001 成功，10002 失败；另有退出登录、三方绑定、埋点与注销账号的通知
 */
public interface XJInitCallBack {

    void onInitResult(int state, String msg);

    void onBindThirdPart(IXJUserInfo userInfo);

    void onLogout();

    void onTrackEvents(String eventName, String attachValue);

    void onCancellationAccount();
}
