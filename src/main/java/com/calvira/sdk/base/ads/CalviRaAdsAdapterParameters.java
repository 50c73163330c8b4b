/*
 * Mutable bag of ad account settings: app credentials, the rewarded and interstitial unit ids, a
 * testing flag, and a list of per-unit entries for banners.
 */
package com.calvira.sdk.base.ads;

import java.util.List;

public class CalviRaAdsAdapterParameters {
    public String adAppId;
    public String adAppKey;
    public String adRewardedUnitId;
    public String adRewardedPlacementId;
    public String adInterstitialPlacementId;
    public boolean isTesting;
    public List<AdParameter> bannerAdParameter;

    /**
     * One unit entry; type records which XJAdType the unit serves.
     */
    public static class AdParameter {
        public String adUnitId;
        public String placeName;
        public XJAdType type;
    }
}
