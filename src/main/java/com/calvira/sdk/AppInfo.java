/*
 * Holds the base URL of the authorization service an app connects to.
 */
package com.calvira.sdk;

/**
 * 接入授权服务的应用信息
 */
public class AppInfo {
    private final String baseUrl;

    public AppInfo(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
