/*
 * Bundle keys for an authorization result; each constant carries its literal key string.
 */
package com.calvira.sdk;

/**
 * 授权结果 Bundle 的键
 */
public enum AuthResponseKey {
    TOKEN("token"), AUTHORIZATION_CODE("authorizationCode"), CLIENT_ID("clientId"), REDIRECT_URI("redirectUri");

    public final String key;

    AuthResponseKey(String key) {
        this.key = key;
    }
}
