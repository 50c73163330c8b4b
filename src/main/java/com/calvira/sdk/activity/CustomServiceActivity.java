/*
 * Shows a web page whose address comes from the "webUrl" intent extra in a full-screen WebView,
 * with a close button that finishes the activity. onCreate inflates the layout by name, wires the
 * focus and click listeners, then calls initWebView to configure settings and load the page. The
 * shared webViewClient hands SSL errors to SslErrorUtil and sends links with one chat scheme to
 * another app through an intent. onDestroy blanks, detaches and destroys the WebView so it does
 * not outlive the activity.
 */
package com.calvira.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.calvira.sdk.activity.base.BaseActivity;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.SslErrorUtil;
import com.calvira.sdk.util.common.AndroidBug5497Workaround;

public class CustomServiceActivity extends BaseActivity {

    private View rootView;
    private WebView webView;
    private ImageButton closeButton;
    /**
     * Stays null when the extra is absent or empty, and initWebView passes it to loadUrl either
     * way.
     */
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceHelper resourceHelper = ResourceHelper.getInstance(this);
        rootView = resourceHelper.inflateLayout("activity_custom_service");
        setContentView(rootView);
        // An empty string counts as absent, so webUrl keeps its null default rather than becoming
        // "".
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("webUrl"))) {
            webUrl = getIntent().getStringExtra("webUrl");
        }
        AndroidBug5497Workaround.assistActivity(this);
        // close button
        closeButton = (ImageButton) resourceHelper.findViewByName(rootView, "btn_close");
        // webview
        webView = (WebView) resourceHelper.findViewByName(rootView, "webview");
        // While the page has focus, the keyboard is shown and the window resizes so web inputs
        // stay above it. On focus loss, the window stops adjusting for the keyboard.
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // init webView
        initWebView();
    }

    private void initWebView() {
        //设置WebViewClient
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        // These three settings stop pages from reading local files or reaching other origins
        // through file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        //启用支持缩放
        settings.setBuiltInZoomControls(true);
        // Every load goes to the network instead of the cache, so each visit shows the current
        // page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Turning zoom support off overrides the built-in zoom enabled above, so pinch zoom has no
        // effect and no controls are drawn.
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        //是否使用 wideViewPort meta 标签指定的宽度
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // A secure page may not load scripts or frames over plain HTTP.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.loadUrl(webUrl);
    }

    @Override
    protected void onDestroy() {
        if (null != webView) {
            // Loading an empty document first stops the current page before teardown. The view is
            // removed from its parent before destroy(), and the field is nulled so no later call
            // reaches a destroyed view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Whether to proceed or cancel is left entirely to SslErrorUtil.
            SslErrorUtil.handle(CustomServiceActivity.this, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links with this prefix go to an external app through ACTION_VIEW. If no app handles
            // it, startActivity throws and the error is only printed. True is returned either way,
            // so the WebView never tries to load the scheme itself. All other URLs get the default
            // handling and load in place.
            if (url.startsWith("mqqwpa://im/chat")) {
                try {
                    Intent intentQQ = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intentQQ);
                } catch (Exception e) {
                    //未找到QQActivity
                    System.err.println("无法找到QQActivity");
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

    };
}
