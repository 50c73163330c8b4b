/*
 * Authorization token record: owning app id, subject, token value, issue and expiry times, raw
 * bytes, and whether it is an access or a refresh token.
 */
package com.calvira.sdk;

import java.util.Date;

/**
 * 授权令牌：所属应用、用户、值与有效期
 */
public class BaseToken {
    public enum TokenType {ACCESS, REFRESH}

    private String appId;
    private String subject;
    private String value;
    private Date issuedAt;
    private Date expiresAt;
    private byte[] data;
    protected TokenType tokenType;

    /**
     * Leaves every field null.
     */
    public BaseToken() {
    }

    public BaseToken(String appId, String subject, String value, Date issuedAt, Date expiresAt, byte[] data, TokenType tokenType) {
        this.appId = appId;
        this.subject = subject;
        this.value = value;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
        this.data = data;
        this.tokenType = tokenType;
    }
}
