/*
 * Such an order is delivered as an XJOrderRequest through onMissingOrder.
 */
package com.calvira.sdk.base.pay;

/**
 * 掉单监听：已支付未消费的订单
 */
public interface IPayMissingOrderListener {

    void onMissingOrder(XJOrderRequest request);
}
