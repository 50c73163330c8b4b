/*
 * Mutable order bean that adds order, product, server, role and store-purchase fields to what
 * GameInfo holds. Values are exchanged only through plain getters and setters that perform no
 * checks, so every String field stays null until it is set. toString prints only a subset of the
 * fields.
 */
package com.calvira.sdk.base.pay;

import com.calvira.sdk.GameInfo;

/**
 * 游戏下单参数，金额以分为单位
 */
public class XJOrderRequest extends GameInfo {

    /**
     * Java serialization matches classes by this value, so changing it makes instances written
     * with the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The amount is stored in fen, the smallest currency unit. For example, 6.48 is stored as 648.
     * The int type caps it at 2147483647, which is about 21,474,836 yuan.
     */
    private int amount;
    private int rmbAmount;
    /**
     * A plain int code; this class defines no meaning for its values.
     */
    private int payType;
    private String companyOrderNo;
    private String productId;
    private String productName;
    private String serverNum;
    private String serverName;
    private String gamersRole;
    private String gamersRoleId;
    private String grade;
    private String extra;
    /**
     * Kept separate from orderId, so an order can hold both the third-party number and the
     * server's number at once.
     */
    private String thirdPartOrderId; // 第三方支付订单号
    private String purchaseToken;
    private String dataSignature;
    private String purchaseData;
    private String orderId; // 服务器订单号

    public int getAmount() {
        return amount;
    }

    /**
     * Stored as given, with no check, so zero or negative values are kept as they are.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getRmbAmount() {
        return rmbAmount;
    }

    /**
     * Stored as given, with no check, just like setAmount.
     */
    public void setRmbAmount(int rmbAmount) {
        this.rmbAmount = rmbAmount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCompanyOrderNo() {
        return companyOrderNo;
    }

    public void setCompanyOrderNo(String companyOrderNo) {
        this.companyOrderNo = companyOrderNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGamersRole() {
        return gamersRole;
    }

    public void setGamersRole(String gamersRole) {
        this.gamersRole = gamersRole;
    }

    public String getGamersRoleId() {
        return gamersRoleId;
    }

    public void setGamersRoleId(String gamersRoleId) {
        this.gamersRoleId = gamersRoleId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getThirdPartOrderId() {
        return thirdPartOrderId;
    }

    /**
     * Unset until a value is assigned, so code that reads it before then gets null.
     */
    public void setThirdPartOrderId(String thirdPartOrderId) {
        this.thirdPartOrderId = thirdPartOrderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * These three setters store purchase results as given, without checking or decoding them.
     */
    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Leaves out serverName, gamersRole, grade, extra, purchaseToken, dataSignature,
        // purchaseData and any GameInfo fields, so logging an order does not print those values.
        return "XJOrderRequest{companyOrderNo=" + companyOrderNo + ", productId=" + productId
                + ", productName=" + productName + ", amount=" + amount + ", rmbAmount=" + rmbAmount
                + ", payType=" + payType + ", serverNum=" + serverNum + ", gamersRoleId=" + gamersRoleId
                + ", thirdPartOrderId=" + thirdPartOrderId + ", orderId=" + orderId + "}";
    }
}
