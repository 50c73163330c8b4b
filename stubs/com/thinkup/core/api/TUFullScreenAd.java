/*
 * Stand-in for the part the ThinkUp (TopOn) ad SDK's full-screen ads (rewarded video, interstitial)
 * share, not the ad service: load makes an ad ready when the SDK was initialized and a placement is
 * given; show plays it through the listener, or reports a play failure when nothing is ready or the
 * activity is going away. Events are posted to the main thread and go to the listener set then.
 */
package com.thinkup.core.api;

import android.app.Activity;

public abstract class TUFullScreenAd<L> {
    private final String placementId;
    private L listener;
    private boolean ready;

    protected TUFullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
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
                loadFailed(listener, error);
            } else {
                loaded(listener);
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
            L l = listener;
            if (l == null) {
                return;
            }
            if (playable) {
                played(l, info);
            } else {
                playFailed(l, new AdError("4001", "no ad ready or activity finishing"), info);
            }
        });
    }

    protected abstract void loaded(L listener);

    protected abstract void loadFailed(L listener, AdError error);

    protected abstract void played(L listener, TUAdInfo info);

    protected abstract void playFailed(L listener, AdError error, TUAdInfo info);
}
