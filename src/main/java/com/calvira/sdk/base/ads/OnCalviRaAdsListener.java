/*
 * Callback contract for one ad's lifecycle: load and display each report success with the reward
 * item or failure with an AdsException, and onAdReward delivers the earned reward.
 */
package com.calvira.sdk.base.ads;

public interface OnCalviRaAdsListener {
    void onLoadSuc(XJRewardItem xjRewardItem);

    void onLoadFailed(AdsException exception);

    void onDisplaySuc(XJRewardItem xjRewardItem);

    void onDisplayFailed(AdsException exception);

    void onAdReward(XJRewardItem xjRewardItem);
}
