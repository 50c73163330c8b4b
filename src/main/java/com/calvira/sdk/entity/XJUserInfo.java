/*
 * The logged-in account: it adds login-state fields to UserInfo, meets IXJUserInfo by delegating
 * to the inherited getters, and serves as a popup-list entry showing its login name. The bind
 * checks look at the email, the phone, or the list of bound login-type codes.
 */
package com.calvira.sdk.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户：服务端返回的用户信息，也是本地保存的账号（visitor 100 游客，101 正式账号）
 */
public class XJUserInfo extends UserInfo implements IXJUserInfo, IPopupListEntity {
    private int typeId;
    private int visitor;
    /** 100 表示本次登录新注册了账号 */
    private int isRegister;
    /** 已绑定的登录方式（LoginType 类型码） */
    private List<Integer> tripartiteBindings = new ArrayList<>();
    public String bindEmail;
    public String thirdpartyNo;
    public String loginId;
    public String areaCode;
    public int isChangeBindEmail;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    /**
     * Only exactly 100 counts as a new registration; any other value, including the default 0,
     * reads as false.
     */
    public boolean isRegister() {
        return isRegister == 100;
    }

    /**
     * The null check recreates the list if the field was set to null after construction. The
     * contains check keeps each login type at most once, so binding the same type twice leaves one
     * entry.
     */
    public void addTripartiteBinding(int loginType) {
        if (tripartiteBindings == null) {
            tripartiteBindings = new ArrayList<>();
        }
        if (!tripartiteBindings.contains(loginType)) {
            tripartiteBindings.add(loginType);
        }
    }

    public boolean hasTripartiteBinding(int loginType) {
        // The int is boxed to an Integer for contains, so the check matches by value. A null list
        // counts as having no bindings.
        return tripartiteBindings != null && tripartiteBindings.contains(loginType);
    }

    @Override
    public String getXJUserNo() {
        return getUserNo();
    }

    @Override
    public String getXJLoginName() {
        return getLoginName();
    }

    @Override
    public String getXJToken() {
        return getToken();
    }

    @Override
    public boolean hasBindEmail() {
        return !TextUtils.isEmpty(bindEmail);
    }

    @Override
    public boolean hasBindPhone() {
        return !TextUtils.isEmpty(getBindMobileNo());
    }

    @Override
    public String getShowText() {
        // The login name is the text used when this account appears in a popup list of saved
        // accounts.
        return getLoginName();
    }
}
