/*
 * Neither result carries data, so a failure gives no reason.
 */
package com.calvira.sdk.callback;

/**
 * 提交角色信息回调
 */
public interface SubmitUserRoleCallBack {

    void onSubmitSuccess();

    void onSubmitFailed();
}
