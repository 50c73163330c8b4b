/*
 * Remote configuration backend contract: initConfig prepares it from a Context, then
 * fetchAndActivate delivers the values to a listener.
 */
package com.calvira.sdk.base.config;

import android.app.Activity;
import android.content.Context;

public interface IConfig {
    public void initConfig(Context context);

    public void fetchAndActivate(Activity context, OnXJConfigCompleteListener listener);
}
