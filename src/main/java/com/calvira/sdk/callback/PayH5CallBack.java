/*
 * Neither result carries data, so no order and no error reach the listener.
 */
package com.calvira.sdk.callback;

/**
 * H5 支付页面结果回调
 */
public interface PayH5CallBack {

    void onPaySuccess();

    void onPayFailed();
}
