/*
 * Checked exception for the ad layer carrying an integer code from the 40000–40006 set below. The
 * two int constructors store a code, which getErrorCode returns. The cause and message-only
 * constructors leave mErrorCode at its default.
 */
package com.calvira.sdk.base.ads;

public class AdsException extends Exception {

    public static final int CODE_ERROR_NO_INIT_APPLICATION = 40000;//应用没有先初始化

    public static final int CODE_ERROR_SERVER_CONFIG = 40001;//服务器配置错误

    public static final int CODE_ERROR_SERVER_CONFIG_UNIT_ID = 40002;//服务端配置单元ID错误

    public static final int CODE_ERROR_NO_LOAD_AD = 40003;//播放的时候未调用load广告

    public static final int CODE_ERROR_LOAD_AD_FAIL = 40004;//load广告失败

    public static final int CODE_ERROR_SHOW_AD_FAIL = 40005;//showAd广告失败

    public static final int CODE_ERROR_NO_AD_AAR = 40006;//未引入广告aar包

    /**
     * Defaults to 0, which lies outside the 40000–40006 range and so marks an instance built
     * without a code.
     */
    protected int mErrorCode = 0;

    public AdsException(int errorCode) {
        mErrorCode = errorCode;
    }

    public AdsException(int errorCode, String errMsg) {
        super(errMsg);
        mErrorCode = errorCode;
    }

    public AdsException(Exception exception) {
        super(exception);
    }

    public AdsException(String errMsg) {
        super(errMsg);
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
