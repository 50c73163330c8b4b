/*
 * Plain mutable holder handed to the OnCalviRaAdsListener callbacks, describing the ad unit, its
 * network, eCPM and reward. Fields are public and unvalidated, and stay null or 0.0 until
 * assigned.
 */
package com.calvira.sdk.base.ads;

public class XJRewardItem {
    /**
     * 广告位 ID
     */
    public String unitId;
    /**
     * 广告网络的平台名
     */
    public String networkPlatform;
    /**
     * 广告位名称
     */
    public String placementId;
    /**
     * 广告 eCPM
     */
    public double ecpm;
    /**
     * 货币类型
     */
    public String currency;
    /**
     * 数量
     */
    public double amount;
    /**
     * 奖励类型
     */
    public String type;
}
