/*
 * Holds either an email, or a phone with its area code, as the target of the code.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

/**
 * 发送或校验验证码：邮箱，或手机号加区号
 */
public class VerifyCodeRequest extends GameInfo {
    private String bindEmail;
    private String phone;
    private String areaCode;
    /**
     * Public with no accessor, so it is assigned directly; it stays null until set.
     */
    public String code;

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
