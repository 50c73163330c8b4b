/*
 * Stand-in for the game's own reward-ad code (com.mod.RewardAd) that the Unity bridge's ShowRewardAd
 * calls; that code isn't part of this SDK. The stand-in only tells the player, with a short toast,
 * that a reward ad was asked for.
 */
package com.mod;

import android.app.Activity;
import android.widget.Toast;

public class RewardAd {

    public static void reward(Activity activity) {
        activity.runOnUiThread(() -> Toast.makeText(activity, "Reward ad", Toast.LENGTH_SHORT).show());
    }
}
