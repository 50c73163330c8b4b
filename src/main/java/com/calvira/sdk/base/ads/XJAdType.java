/*
 * Ad formats the SDK distinguishes, each with a stable integer id from 1 to 4 that getType
 * returns.
 */
package com.calvira.sdk.base.ads;

public enum XJAdType {

    AD_TYPE_SPLASH(1),
    AD_TYPE_BANNER(2),
    AD_TYPE_REWARD_VIDEO(3),
    AD_TYPE_INTERSTITIAL(4);

    private int type;

    XJAdType(int typeValue) {
        type = typeValue;
    }

    public int getType() {
        return type;
    }
}
