/*
 * The start, success and consume callbacks carry the order. Cancel carries nothing, and an error
 * carries an XJBaseException.
 */
package com.calvira.sdk.base.pay;

import com.calvira.sdk.base.exception.XJBaseException;

/**
 * 支付结果监听：发起 -> 成功 -> 消费成功，或取消、失败
 */
public interface PayResultListener {

    void onPayStart(XJOrderRequest request);

    void onPaySuc(XJOrderRequest request);

    void onPayCancel();

    void onPayError(XJBaseException e);

    void onPayConsumeSuc(XJOrderRequest request);
}
