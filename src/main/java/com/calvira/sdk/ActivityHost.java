/*
 * Contract for a page that hosts the bridge: it can close itself and expose its Activity.
 */
package com.calvira.sdk;

import android.app.Activity;

/**
 * 承载 JsBridge 的页面
 */
public interface ActivityHost {

    void closePage();

    Activity getActivity();
}
