/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's rewarded video, not the ad service (see
 * TUFullScreenAd): a played ad reports start, end, reward and close; a failure is a play failure.
 */
package com.thinkup.rewardvideo.api;

import android.content.Context;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUFullScreenAd;

public class TURewardVideoAd extends TUFullScreenAd<TURewardVideoExListener> {

    public TURewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void load(Context context) {
        load();
    }

    @Override
    protected void loaded(TURewardVideoExListener listener) {
        listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void loadFailed(TURewardVideoExListener listener, AdError error) {
        listener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected void played(TURewardVideoExListener listener, TUAdInfo info) {
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
    }

    @Override
    protected void playFailed(TURewardVideoExListener listener, AdError error, TUAdInfo info) {
        listener.onRewardedVideoAdPlayFailed(error, info);
    }
}
