/*
 * Token subtype fixed to TokenType.ACCESS; every constructor chains down to the BaseToken
 * constructor.
 */
package com.calvira.sdk;

import java.util.Date;

public class AccessToken extends BaseToken {

    public AccessToken(String appId, String subject, String value, long lifetimeMillis, byte[] data) {
        this(appId, subject, value, new Date(), lifetimeMillis, data);
    }

    public AccessToken(String appId, String subject, String value, Date issuedAt, long lifetimeMillis, byte[] data) {
        // Expiry is issuedAt plus lifetimeMillis. A token issued at 1,000 ms with a 3,600,000 ms
        // lifetime expires at 3,601,000 ms.
        this(appId, subject, value, issuedAt, new Date(issuedAt.getTime() + lifetimeMillis), data);
    }

    public AccessToken(String appId, String subject, String value, Date issuedAt, Date expiresAt, byte[] data) {
        super(appId, subject, value, issuedAt, expiresAt, data, TokenType.ACCESS);
    }

    public AccessToken() {
        this.tokenType = TokenType.ACCESS;
    }
}
