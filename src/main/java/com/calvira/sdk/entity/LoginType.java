/*
 * Maps each login method to a fixed int code and back again. Codes run from 1 to 9 in declaration
 * order.
 */
package com.calvira.sdk.entity;

/**
 * 登录方式，每种方式对应一个整数类型码（typeId）
 */
public enum LoginType {
    /** 普通账号 */
    NORMAL(1),
    /** 手机 */
    PHONE(2),
    /** 邮箱 */
    EMAIL(3),
    /** 游客 */
    VISITOR(4),
    /**
     * FB, GOOGLE and AMAZON take codes 5, 6 and 7.
     */
    FB(5),
    GOOGLE(6),
    AMAZON(7),
    /** 自动登录上次的账号 */
    AUTO(8),
    /** 取消登录 */
    CANCEL_LOGIN(9);

    private final int loginType;

    LoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * 类型码对应的登录方式；未知的类型码按普通账号处理，从不返回null
     */
    public static LoginType getLoginTypeForType(int type) {
        // Scans values() in order. For example, 6 returns GOOGLE, while 0 or 42 matches nothing
        // and falls through to NORMAL.
        for (LoginType value : values()) {
            if (value.loginType == type) {
                return value;
            }
        }
        return NORMAL;
    }
}
