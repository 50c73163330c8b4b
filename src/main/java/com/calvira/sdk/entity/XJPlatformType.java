/*
 * Maps each platform to the integer code that getType returns; the HK entry gives 1.
 */
package com.calvira.sdk.entity;

/**
 * 发行平台（地区）类型，授权时通过AuthorizationRequest.platformType传入
 */
public enum XJPlatformType {
    XJ_TYPE_PLATFORM_HK(1);

    private final int type;

    XJPlatformType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
