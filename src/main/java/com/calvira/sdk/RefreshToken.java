/*
 * New tokens of this class start with tokenType REFRESH.
 */
package com.calvira.sdk;

/**
 * 刷新令牌
 */
public class RefreshToken extends BaseToken {
    public RefreshToken() {
        this.tokenType = TokenType.REFRESH;
    }
}
