/*
 * Stand-in for the ThinkUp (TopOn) ad SDK's interstitial, not the ad service (see TUFullScreenAd):
 * a played ad reports show, video start, video end and close; a failure is a video error.
 */
package com.thinkup.interstitial.api;

import android.content.Context;

import com.thinkup.core.api.AdError;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUFullScreenAd;

public class TUInterstitial extends TUFullScreenAd<TUInterstitialListener> {

    public TUInterstitial(Context context, String placementId) {
        super(placementId);
    }

    @Override
    protected void loaded(TUInterstitialListener listener) {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void loadFailed(TUInterstitialListener listener, AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected void played(TUInterstitialListener listener, TUAdInfo info) {
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
    }

    @Override
    protected void playFailed(TUInterstitialListener listener, AdError error, TUAdInfo info) {
        listener.onInterstitialAdVideoError(error);
    }
}
