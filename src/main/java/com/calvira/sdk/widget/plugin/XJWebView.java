package com.calvira.sdk.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * SDK 网页控件，可调用页面中的 js 方法
 */
public class XJWebView extends WebView {

    public XJWebView(Context context) {
        super(context);
    }

    public XJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调用页面的 js 方法 fn(args)，页面没有该方法时不做任何事
     *
     * @param fn       方法名，如 onAppPageStart
     * @param args     参数（js 表达式），可为 null
     * @param callback 返回值回调，可为 null
     */
    public void callJs(String fn, String args, ValueCallback<String> callback) {
        evaluateJavascript("window." + fn + " && window." + fn + "(" + (args == null ? "" : args) + ")", callback);
    }
}
