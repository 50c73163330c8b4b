/*
 * Hosts a WebView that loads the URL passed through createIntent and exposes JsBridge to its
 * pages. The activity serves as the bridge's ActivityHost. The base class supplies the layout from
 * getLayoutId and calls initData and initViews. initData has to run first, because it assigns and
 * configures webView before initViews loads the URL. Pause and resume are passed to the WebView
 * and announced to the page through callJs as onAppPageStop and onAppPageStart.
 */
package com.calvira.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvira.sdk.ActivityHost;
import com.calvira.sdk.JsBridge;
import com.calvira.sdk.R;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.widget.plugin.XJWebView;

public class XJWebViewActivity extends BaseXJActivity implements ActivityHost {

    /**
     * The URL travels under the param_string extra, the key initViews reads back.
     */
    public static Intent createIntent(Activity ac, String value) {
        Intent intent = new Intent(ac, XJWebViewActivity.class);
        intent.putExtra("param_string", value);
        return intent;
    }


    private XJWebView webView;
    private String url;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_webview_show;
    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("param_string");
        // A missing or empty URL finishes the screen at once instead of leaving a blank page.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
        webView = findViewById(R.id.webView);
        configureWebView();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the page is told it is stopping; onResume does the reverse,
        // resuming it before announcing the start.
        webView.onPause();
        webView.callJs("onAppPageStop", null, null);
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.callJs("onAppPageStart", null, null);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        webView.requestFocus();
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // Pages are always fetched from the network and never from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // A wide viewport together with overview mode fits a page wider than the screen to the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // the page's calls to close itself, open pages and show messages (the name PayViewActivity's pages use)
        webView.addJavascriptInterface(new JsBridge(this), "calviraSdk");
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with this chat scheme go through ACTION_VIEW to an app that handles them. If
            // no app can, the exception is caught and logged. True is still returned, so the
            // WebView never tries to load the scheme itself, while other URLs get the default
            // handling.
            if (url.startsWith("mqqwpa://im/chat")) { //跳转qq事件
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    System.err.println("无法找到QQActivity");
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }

    };

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
