/*
 * Ad networks an ad can come from, each mapped to a fixed integer id, from 1 to 3, that getType
 * returns.
 */
package com.calvira.sdk.base.ads;

public enum XJAdSourceType {

    AD_SOURCE_TYPE_MAX(1),
    AD_SOURCE_TYPE_TOPON(2),
    AD_SOURCE_TYPE_ADMOB(3);

    private int type;

    XJAdSourceType(int typeValue) {
        type = typeValue;
    }

    public int getType() {
        return type;
    }
}
