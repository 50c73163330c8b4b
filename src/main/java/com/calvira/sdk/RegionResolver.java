/*
 * Returns Region.AUTO without reading the context, so null works too.
 */
package com.calvira.sdk;

import android.content.Context;

/**
 * 设备所在的授权区域：交给 ServiceUrlResolver 按服务地址判断
 */
public class RegionResolver {
    public static Region getRegion(Context context) {
        return Region.AUTO;
    }
}
