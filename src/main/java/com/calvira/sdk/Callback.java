/*
 * Authorization login callback with a Bundle result. The inherited onFailure forwards to onError,
 * so implementers write only onSuccess and onError.
 */
package com.calvira.sdk;

import android.os.Bundle;

/**
 * 授权登录的结果回调；失败即 onError
 */
public interface Callback extends ResultCallback<Bundle, LoginError> {
    void onSuccess(Bundle bundle);

    void onError(LoginError error);

    @Override
    default void onFailure(LoginError error) {
        onError(error);
    }
}
