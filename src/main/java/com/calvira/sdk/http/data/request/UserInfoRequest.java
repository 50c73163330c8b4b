/*
 * One request bean shared by many account calls: each caller sets only the fields its call needs,
 * and the rest stay null or 0. Most fields can only be written from code; only ywPwd, thirdpartyNo
 * and bindEmail have getters, and newBindEmail is a public field.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

/**
 * 登录、注册、绑定、改密等账号请求
 */
public class UserInfoRequest extends GameInfo {
    private String message;
    private int typeId;
    /**
     * Defaults to 0, which is neither of the 100 and 101 values that XJUserInfo uses for visitor.
     */
    private int visitor;
    private String userType;
    private String loginId;
    private String loginPwd;
    private String ywPwd;
    private String newLoginPwd;
    private String thirdpartyNo;
    private String bindMobileNo;
    private String bindEmail;
    private String phone;
    private String areaCode;
    private String code;
    /**
     * Has no accessor, so it is assigned directly.
     */
    public String newBindEmail;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getYwPwd() {
        return ywPwd;
    }

    public void setYwPwd(String ywPwd) {
        this.ywPwd = ywPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }

    public String getThirdpartyNo() {
        return thirdpartyNo;
    }

    public void setThirdpartyNo(String thirdpartyNo) {
        this.thirdpartyNo = thirdpartyNo;
    }

    public void setBindMobileNo(String bindMobileNo) {
        this.bindMobileNo = bindMobileNo;
    }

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

    public void setCode(String code) {
        this.code = code;
    }
}
