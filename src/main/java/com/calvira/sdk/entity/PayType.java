/*
 * Lists payment methods, each carrying a fixed integer code, and maps numeric code strings to
 * short lowercase names.
 */
package com.calvira.sdk.entity;

public enum PayType {
    DEFAULT(0),
    ALIPAY(1),
    /**
     * 卡支付
     */
    CARD_PAY(4),
    /**
     * 微信
     */
    WX(6),
    PP(7),

    GOOGLE(8),

    MY_CARD(9),

    APPLE_PAY(10),

    /**
     * xiao mi pay
     */
    XIAO_MI_PAY(30),

    ;
    private int payType;

    PayType(int type) {
        payType = type;
    }

    /**
     * Returns the constructor code, for example 6 for WX and 30 for XIAO_MI_PAY.
     */
    public int getPayType() {
        return payType;
    }


    /**
     * 支付方式的：
     * 1：支付宝支付
     * 4：卡支付
     * 6:微信支付
     * 7:PayPal支付
     * 8:google支付
     */
    public static String getNameForType(String payType) {
        // Any code without a case keeps this default. For example, "0", "10" and "30" all return
        // it, even though DEFAULT, APPLE_PAY and XIAO_MI_PAY exist.
        String name = "未知";
        // A switch on a String throws NullPointerException when payType is null. Matching is
        // exact, so " 7" does not match "7".
        switch (payType) {
            case "1":
                name = "alipay";
                break;
            case "4":
                name = "card";
                break;
            case "6":
                name = "weixin";
                break;
            case "7":
                name = "paypal";
                break;
            case "8":
                name = "google";
                break;
            case "9":
                name = "myCard";
                break;
        }
        return name;
    }
}
