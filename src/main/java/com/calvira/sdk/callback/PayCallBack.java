/*
 * Success and cancel carry no data, and only failure carries an XJBaseException.
 */
package com.calvira.sdk.callback;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 支付回调
 */
public interface PayCallBack {

    void onSuccess();

    void onFailed(XJBaseException exception);

    void onCancel();
}
