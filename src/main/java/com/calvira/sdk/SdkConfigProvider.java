/*
 * Looks up SDK configuration values and aliases by key; init receives a Context.
 */
package com.calvira.sdk;

import android.content.Context;

public interface SdkConfigProvider {
    String getConfigValue(String k);

    String getAlias(String k);

    void init(Context context);

}
