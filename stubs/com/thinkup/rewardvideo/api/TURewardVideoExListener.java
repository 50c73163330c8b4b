/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's rewarded-video listener.
 */
package com.thinkup.rewardvideo.api;

import android.content.Context;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUNetworkConfirmInfo;

public interface TURewardVideoExListener {
    void onDeeplinkCallback(TUAdInfo adInfo, boolean isSuccess);

    void onDownloadConfirm(Context context, TUAdInfo adInfo, TUNetworkConfirmInfo networkConfirmInfo);

    void onRewardedVideoAdAgainPlayStart(TUAdInfo adInfo);

    void onRewardedVideoAdAgainPlayEnd(TUAdInfo adInfo);

    void onRewardedVideoAdAgainPlayFailed(AdError error, TUAdInfo adInfo);

    void onRewardedVideoAdAgainPlayClicked(TUAdInfo adInfo);

    void onAgainReward(TUAdInfo adInfo);

    void onRewardFailed(TUAdInfo adInfo);

    void onAgainRewardFailed(TUAdInfo adInfo);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError error);

    void onRewardedVideoAdPlayStart(TUAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(TUAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError error, TUAdInfo adInfo);

    void onRewardedVideoAdClosed(TUAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(TUAdInfo adInfo);

    void onReward(TUAdInfo adInfo);
}
