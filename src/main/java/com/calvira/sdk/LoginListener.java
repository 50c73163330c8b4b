/*
 * Callbacks a login flow reports to: success, error, user switch or cancellation.
 */
package com.calvira.sdk;

import com.calvira.sdk.entity.XJUserInfo;
import com.calvira.sdk.exception.XJLoginException;

public interface LoginListener {
    void onLoginSuccess(XJUserInfo user);
    void onLoginError(XJLoginException e);
    void onUserSwitched(XJUserInfo user);
    void onCancel();
}
