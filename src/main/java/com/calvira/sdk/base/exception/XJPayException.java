/*
 * Payment exception whose text comes from its error code rather than from the constructor message.
 * The 1000x constants name each payment failure stage, and getMessage maps them to fixed texts.
 */
package com.calvira.sdk.base.exception;

public class XJPayException extends XJBaseException {
    public static final int CODE_ERROR_PAY_CONNECT = 10001;
    public static final int CODE_ERROR_QUERY_SKU = 10002;
    public static final int CODE_ERROR_SKU_EMPTY = 10003;
    public static final int CODE_ERROR_PAY = 10004;
    public static final int CODE_ERROR_CONSUME = 10005;
    public static final int CODE_ERROR_NO_LOGIN = 10009;

    /**
     * The codes are not contiguous by declaration order: 10006 to 10008 follow 10009, and 10010
     * and 10011 come last.
     */
    public static final int CODE_ERROR_PAGE_STATE = 10006;
    public static final int CODE_ERROR_INIT_FAIL = 10007;
    public static final int CODE_ERROR_M_CLICK = 10008;
    public static final int CODE_ERROR_START_PAY_ERROR = 10010;
    public static final int CODE_ERROR_INIT_CHANNEL_FAIL = 10011;

    public XJPayException(int errorCode) {
        super(errorCode);
    }

    public XJPayException(int errorCode, String errMsg) {
        super(errorCode, errMsg);
    }

    /**
     * 支付异常
     *
     * @param errMsg 错误信息
     */
    public XJPayException(String errMsg) {
        super(errMsg);
    }

    /**
     * Overrides the inherited message entirely, so an errMsg given to a constructor never appears
     * here. getSimpleMsg and toString both go through this method and show the mapped text as
     * well.
     */
    @Override
    public String getMessage() {
        // This is the fallback for any code without a case below. Examples are
        // CODE_ERROR_START_PAY_ERROR (10010), or 0 from the String-only constructor.
        String msg = "支付异常";
        switch (mErrorCode) {
            case CODE_ERROR_PAY_CONNECT:
                msg = "连接到商城 失败！";
                break;
            case CODE_ERROR_QUERY_SKU:
                msg = "查询订单商品失败!";
                break;
            case CODE_ERROR_SKU_EMPTY:
                msg = "商品不存在！";
                break;
            case CODE_ERROR_PAY:
                msg = "支付失败！";
                break;
            case CODE_ERROR_CONSUME:
                msg = "消费商品失败！";
                break;
            case CODE_ERROR_NO_LOGIN:
                msg = "当前登录信息为空，检测是否异常退出！";
                break;
            case CODE_ERROR_PAGE_STATE:
                msg = "服务开关未开启！";
                break;
            case CODE_ERROR_INIT_FAIL:
                msg = "初始化未完成";
                break;
            case CODE_ERROR_M_CLICK:
                msg = "频繁点击拦截";
                break;
            case CODE_ERROR_INIT_CHANNEL_FAIL:
                msg = "未正确引用支付适配器，请检测引用包！";
                break;
        }
        return msg;
    }
}
