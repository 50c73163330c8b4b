/*
 * Exposes methods to JavaScript in the SDK's web views, each marked @JavascriptInterface, and
 * carries them out through the ActivityHost passed in. JavaScript can close the page, check
 * whether a package is installed, open URLs in another app or in a new in-app web view, and show
 * toasts. Most calls log what JavaScript asked for before acting.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.calvira.sdk.activity.XJWebViewActivity;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.util.common.ToastUtil;

public class JsBridge {



    private ActivityHost pageHost;

    public JsBridge(ActivityHost pageHost) {
        this.pageHost = pageHost;
    }

    /**
     * 注解：JavaScriptInterface 为 4.2及以上系统的网页回调接口
     */
    @JavascriptInterface
    public void closeCurrentPage() {
        LogUtil.getInstall().log("js 调用了方法：closeCurrentPage");
        // With a null host this call does nothing.
        if (pageHost != null) {
            pageHost.closePage();
        }
    }

    @JavascriptInterface
    public void closeTopPage() {
        LogUtil.getInstall().log("js 调用了方法：closeTopPage");
        // Finishes the web view activity through the shared activity stack by class name,
        // whichever host this bridge belongs to.
        ActivityStack.getInstance().finishActivity(XJWebViewActivity.class.getName());
    }

    @JavascriptInterface
    public int hasInstallApp(String packageName) {
        boolean installed = PackageChecker.isAppInstalled(pageHost.getActivity(), packageName);
        // The answer goes back to JavaScript as 1 when the package is installed and 0 when it is
        // not.
        int result = installed ? 1 : 0;
        LogUtil.getInstall().log("js 调用了方法：hasInstallApp 参数为：" + packageName + "  返回值：" + result);
        return result;
    }

    @JavascriptInterface
    public void intentNewOutPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        pageHost.getActivity().startActivity(intent);
    }



    @JavascriptInterface
    public void intentNewOutPage(String url, String packageName) {
        LogUtil.getInstall().log("js 调用了方法：intentNewOutPage 参数为：" + url + " ," + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Activity activity = pageHost.getActivity();
        // The intent is pinned to packageName only when that app is installed; otherwise the
        // system picks any app that handles the URL.
        if (PackageChecker.isAppInstalled(activity, packageName)) {
            intent.setPackage(packageName);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void intentNewPage(String url) {
        LogUtil.getInstall().log("js 调用了方法：intentNewPage 参数为：" + url);
        // 进app内跳转
        Activity activity = pageHost.getActivity();
        // Opens the URL in a new in-app web view activity built by XJWebViewActivity.createIntent.
        activity.startActivity(XJWebViewActivity.createIntent(activity, url));
    }


    @JavascriptInterface
    public void showMsg(String msg) {
        LogUtil.getInstall().log("js 调用了方法：showToast 参数为：" + msg);
        ToastUtil.showToast(msg, pageHost.getActivity());
    }

    @JavascriptInterface
    public void showTipDialog() {
        LogUtil.getInstall().log("js 调用了方法：showTipDialog");
    }
}
