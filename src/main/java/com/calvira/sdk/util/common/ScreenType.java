package com.calvira.sdk.util.common;

/**
 * 屏幕方向，授权时以数字文本传入（AuthorizationRequest.screentype）
 */
public class ScreenType {
    /** 竖屏 */
    public static final int SCREEN_PORTRAIT = 1;
}
