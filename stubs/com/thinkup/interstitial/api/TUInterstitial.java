/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's interstitial, not the ad service: load makes an ad
 * ready when the SDK was initialized and a placement is given; show plays it through the listener
 * (show, video start, video end, close), or reports a video error when nothing is ready or the
 * activity is going away. Events are posted to the main thread and go to the listener set then.
 */
package com.thinkup.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUSDK;

public class TUInterstitial {
    private final String placementId;
    private TUInterstitialListener listener;
    private boolean ready;

    public TUInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(TUInterstitialListener listener) {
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
                listener.onInterstitialAdLoadFail(error);
            } else {
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        TUAdInfo info = new TUAdInfo(placementId);
        boolean playable = ready && activity != null && !activity.isFinishing() && !activity.isDestroyed();
        ready = false;
        TUSDK.post(() -> {
            TUInterstitialListener l = listener;
            if (l == null) {
                return;
            }
            if (!playable) {
                l.onInterstitialAdVideoError(new AdError("4001", "no ad ready or activity finishing"));
                return;
            }
            l.onInterstitialAdShow(info);
            l.onInterstitialAdVideoStart(info);
            l.onInterstitialAdVideoEnd(info);
            l.onInterstitialAdClose(info);
        });
    }
}
