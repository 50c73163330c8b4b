/*
 * Builds a fresh token for a type: ACCESS gives an AccessToken, REFRESH a RefreshToken, and any
 * other constant throws IllegalArgumentException.
 */
package com.calvira.sdk;

public final class TokenFactory {
    public static BaseToken create(BaseToken.TokenType tokenType) {
        // A null tokenType throws NullPointerException here, before the default branch is reached.
        switch (tokenType) {
            case ACCESS:
                return new AccessToken();
            case REFRESH:
                return new RefreshToken();
            default:
                throw new IllegalArgumentException("Unknown token type for factory " + tokenType);
        }
    }
}
