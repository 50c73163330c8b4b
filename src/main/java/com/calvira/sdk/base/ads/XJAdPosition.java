/*
 * Where a banner sits in the game's screen; AdViewUtil.showInActivity places the banner view by
 * the gravity each position holds.
 */
package com.calvira.sdk.base.ads;

import android.view.Gravity;

public enum XJAdPosition {

    AD_POSITION_TOP(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    AD_POSITION_CENTER(Gravity.CENTER),
    AD_POSITION_BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    private int gravity;

    XJAdPosition(int gravityValue) {
        gravity = gravityValue;
    }

    public int getGravity() {
        return gravity;
    }
}
