/*
 * Receives the impression of an ad that was watched to its reward; AdsManager passes it on as an
 * ad-revenue event.
 */
package com.calvira.sdk.base.ads;

public interface OnCalviRaAdsRewardListener {
    void onAdReward(XJRewardItem impressionData);
}
