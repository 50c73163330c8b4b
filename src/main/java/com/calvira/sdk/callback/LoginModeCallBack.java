/*
 * Three outcomes: success carries the user info, failure carries an XJLoginException, and cancel
 * carries nothing.
 */
package com.calvira.sdk.callback;

import com.calvira.sdk.entity.IXJUserInfo;
import com.calvira.sdk.exception.XJLoginException;

/**
 * 登录页面回调
 */
public interface LoginModeCallBack {

    void onLoginModeSuccess(IXJUserInfo userInfo);

    void onLoginModeFail(XJLoginException exception);

    void onLoginModeCancel();
}
