/*
 * Four regions; RegionResolver.getRegion returns AUTO for every context.
 */
package com.calvira.sdk;

/**
 * 授权服务的区域
 */
public enum Region {
    AUTO, NA, EU, FE
}
