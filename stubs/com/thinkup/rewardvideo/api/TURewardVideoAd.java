/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's rewarded video, not the ad service: load makes an ad
 * ready when the SDK was initialized and a placement is given; show plays it through the listener
 * (start, end, reward, close), or reports a play failure when nothing is ready or the activity is
 * going away. Events are posted to the main thread and go to the listener set at that time.
 */
package com.thinkup.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUSDK;

public class TURewardVideoAd {
    private final String placementId;
    private TURewardVideoExListener listener;
    private boolean ready;

    public TURewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(TURewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        TUSDK.post(() -> {
            AdError error = TUSDK.loadError(placementId);
            ready = error == null;
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onRewardedVideoAdFailed(error);
            } else {
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public void load(Context context) {
        load();
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        TUAdInfo info = new TUAdInfo(placementId);
        boolean playable = ready && activity != null && !activity.isFinishing() && !activity.isDestroyed();
        ready = false;
        TUSDK.post(() -> {
            TURewardVideoExListener l = listener;
            if (l == null) {
                return;
            }
            if (!playable) {
                l.onRewardedVideoAdPlayFailed(new AdError("4001", "no ad ready or activity finishing"), info);
                return;
            }
            l.onRewardedVideoAdPlayStart(info);
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
            l.onRewardedVideoAdClosed(info);
        });
    }
}
