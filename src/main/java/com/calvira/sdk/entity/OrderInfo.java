/*
 * One order row kept as plain public strings, so amount and payStatus are compared as text rather
 * than numbers.
 */
package com.calvira.sdk.entity;

/**
 * 订单记录中的一条订单
 */
public class OrderInfo {

    public String companyOrderNo; // 游戏订单号
    public String productName;
    public String amount;         // 金额，单位为分
    public String payStatus;      // 100 成功，101 失败
    public String createTime;
}
