/*
 * Shows a web game center starting from the url extra, with a title bar that mirrors the page
 * title. The WebView never follows links itself. Links to apk files go to an ACTION_VIEW intent,
 * search result pages load in place, and any other link opens another game center screen through
 * ActivityNavigator. A failed load shows a bundled error page and keeps the failing URL, which a
 * page can reload by calling reloadURL on the obj bridge.
 */
package com.calvira.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvira.sdk.ActivityNavigator;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.WebSettingsHelper;
import com.calvira.sdk.activity.base.BaseActivity;

public class YXWebGameCenterActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private View titleBar;
	private ImageView backButton;
	private TextView titleText;
	private WebView webView;
	private String initialUrl;
	private String errorUrl;
	/**
	 * Message 2 comes from reloadURL, so the reload runs on the main thread, where WebView calls
	 * are made; other messages are ignored.
	 */
	protected Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				webView.loadUrl(errorUrl);
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		// Only the back button is registered, so any click reaching this finishes the screen.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = ResourceHelper.getInstance(this).inflateLayout("yx_webview");
		initViews();
		bindListeners();
		loadInitialUrl();
		// Views are looked up from rootView rather than the window, so setting the content last
		// still works.
		setContentView(rootView);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		webView.addJavascriptInterface(new JsBridge(), "obj");
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
			
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleText.setText(title);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failing URL is kept so that reloadURL can retry it after the error page
				// loads.
				errorUrl = failingUrl;
				view.loadUrl("file:///android_asset/19196error.html");
			}
			
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every branch returns true. For example, a link ending in .apk opens through
				// ACTION_VIEW, one containing search_result loads in this WebView, and any other
				// link opens a new game center screen.
				if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				} else {
					if (!url.contains("search_result")) {
						ActivityNavigator.openGameCenter(YXWebGameCenterActivity.this, url);
					} else {
						view.loadUrl(url);
					}
					return true;
				}
			}
		});
	}
	
	private void initViews() {
		titleBar = ResourceHelper.getInstance(this).findViewByName(rootView, "win_bar");
		backButton = (ImageView) ResourceHelper.getInstance(this).findViewByName(rootView, "win_back");
		titleText = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "win_title");
		webView = (WebView) ResourceHelper.getInstance(this).findViewByName(rootView, "frag_card_webview");
		titleBar.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		WebSettingsHelper.applyDefaultSettings(webView.getSettings());
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	}
	
	private void loadInitialUrl() {
		initialUrl = getIntent().getStringExtra("url");
		webView.loadUrl(initialUrl);
	}
	
	class JsBridge {
		@JavascriptInterface
		public void reloadURL() {
			// JavaScript calls this method off the main thread, so it only posts message 2 to
			// messageHandler.
			Message msg = messageHandler.obtainMessage();
			msg.what = 2;
			messageHandler.sendMessage(msg);
		}
	}
}
