package com.calvira.sdk.callback;

/**
 * Google 支付回调（CallbackRegistry 只保存该字段）
 */
public interface PayGoogleCallBack {
}
