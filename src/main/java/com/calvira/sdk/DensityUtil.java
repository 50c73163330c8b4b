/*
 * Forwards dp-to-pixel conversion and screen size lookups to ScreenUtil; the three conversion
 * methods give the same value for the same context and dp.
 */
package com.calvira.sdk;

import android.content.Context;

import com.calvira.sdk.util.common.ScreenUtil;

/**
 * dp 换算与屏幕尺寸（同 ScreenUtil）
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    /**
     * The int dp widens to float, so dipToPx(ctx, 8) equals dip2px(ctx, 8f).
     */
    public static int dipToPx(Context context, int dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}
