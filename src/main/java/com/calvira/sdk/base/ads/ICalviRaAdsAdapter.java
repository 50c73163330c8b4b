/*
 * Contract of one ad network adapter. AdsManager creates the adapter by class name, initializes it
 * with the parameters taken from the server config and routes every load, show, hide and destroy
 * call to it. Load calls report to the listener and pass each impression to the reward listener.
 */
package com.calvira.sdk.base.ads;

import android.app.Activity;
import android.content.Context;

public interface ICalviRaAdsAdapter {
    void initialize(CalviRaAdsAdapterParameters parameters, Context context);

    void onDestroy();

    void loadRewardedAd(Activity activity, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener rewardListener);

    void loadBannerAd(Activity activity, String placeName, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener rewardListener);

    void loadInterstitialAd(Activity activity, OnCalviRaAdsListener listener, OnCalviRaAdsRewardListener rewardListener);

    void showRewardedAd(Activity activity);

    void showInterstitialAd(Activity activity);

    void showBannerAd(Activity activity, String placeName, XJAdPosition position);

    void hideBannerAd(String placeName);

    String getAdapterVersion();

    String getSdkVersion();
}
