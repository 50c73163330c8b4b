/*
 * Stand-in for the game's own reward-ad code (com.mod.RewardAd) that the Unity bridge's ShowRewardAd
 * calls; that code isn't part of this SDK. The stand-in shows the SDK's reward video, the one the
 * bridge registered after onInitSuccess (XJAdType.AD_TYPE_REWARD_VIDEO, key ""), through
 * XJGame.showAds, so its listener answers Unity with RewardAdCallback.
 */
package com.mod;

import android.app.Activity;

import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.util.XJGame;

public class RewardAd {

    public static void reward(Activity activity) {
        XJGame.showAds(activity, XJAdType.AD_TYPE_REWARD_VIDEO, "", null);
    }
}
