package com.calvira.sdk.callback;

/**
 * 登录回调（CallbackRegistry 只保存它，不调用任何方法）
 */
public interface LoginCallBack {
}
