/*
 * GetOAIDHelper reports isLimited false whenever the supplier lacks isLimited or the call fails.
 */
package com.calvira.sdk.util.common;

/**
 * OAID获取结果；取不到时oaid为""
 */
public interface OnGetOAIDResultListener {

    void onGetOAIDResult(String oaid, boolean isLimited);
}
