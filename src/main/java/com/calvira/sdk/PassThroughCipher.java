/*
 * An SdkConfigProvider that needs no setup and returns every value and alias exactly as given.
 */
package com.calvira.sdk;

import android.content.Context;

public class PassThroughCipher implements SdkConfigProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public String getConfigValue(String s) {
        return s;
    }

    @Override
    public String getAlias(String s) {
        return s;
    }
}
