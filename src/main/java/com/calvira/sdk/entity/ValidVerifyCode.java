/*
 * Read-only to callers: it has getters but no setters or constructor arguments, so its values come
 * from whatever builds it.
 */
package com.calvira.sdk.entity;

/**
 * 修改/重置密码的结果：isBindEmail 为 101 时需先绑定邮箱，token 用于随后的绑定
 */
public class ValidVerifyCode {
    private int isBindEmail;
    private String token;

    public int getIsBindEmail() {
        return isBindEmail;
    }

    public String getToken() {
        return token;
    }
}
