/*
 * Shared view helper of the ad adapters: puts an ad view over the activity's content, full width
 * at the given position.
 */
package com.calvira.sdk.base.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdViewUtil {

    public static void showInActivity(Activity activity, View adView, XJAdPosition position) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, position.getGravity());
        content.addView(adView, params);
    }
}
