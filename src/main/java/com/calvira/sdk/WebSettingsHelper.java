/*
 * Applies default WebView settings: JavaScript and DOM storage on, UTF-8 as the default text
 * encoding, no cache, and page width fitted to the screen.
 */
package com.calvira.sdk;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

/**
 * 网页的默认设置
 */
public class WebSettingsHelper {

    @SuppressLint("SetJavaScriptEnabled")
    public static void applyDefaultSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // With LOAD_NO_CACHE every page load goes to the network, so pages fail to load offline.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
