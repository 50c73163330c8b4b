/*
 * Base account bean with private fields and plain getters and setters; XJUserInfo extends it with
 * login-state fields and reads these values through the getters, for example getLoginName for its
 * list text and getBindMobileNo for hasBindPhone.
 */
package com.calvira.sdk.entity;

import com.calvira.sdk.StringUtil;

/**
 * 用户信息，字段与旧版数据库表 xj_user_info 的列对应
 */
public class UserInfo {
    private String userNo;
    private String loginName;
    private String loginPwd;
    private String bindMobileNo;
    private String token;
    private String nickname;
    private String lastLoginTime;
    private String gameName;

    /**
     * 第三方登录注册用的随机账号：三个大写字母加当前时间
     */
    public static String getRandomAccount() {
        // The three randomLetter results are joined through the leading "" so that, if they are
        // chars, they concatenate rather than add as numbers. Only that three-letter part is
        // upper-cased; the millisecond count appended after it stays digits, e.g. "ABC" followed
        // by the current System.currentTimeMillis() value.
        return ("" + StringUtil.randomLetter() + StringUtil.randomLetter() + StringUtil.randomLetter()).toUpperCase()
                + System.currentTimeMillis();
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getBindMobileNo() {
        return bindMobileNo;
    }

    public void setBindMobileNo(String bindMobileNo) {
        this.bindMobileNo = bindMobileNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
