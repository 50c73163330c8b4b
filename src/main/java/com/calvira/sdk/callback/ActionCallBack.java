package com.calvira.sdk.callback;

/**
 * 上报结果回调，code 为 100 表示成功，否则为网络错误码
 */
public interface ActionCallBack {

    void onActionResult(int code, Object result);
}
