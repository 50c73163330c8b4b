/*
 * Shows a web payment page and turns what it does into SDK callbacks, event reports and order
 * records. initData builds an H5OrderRequest from the incoming XJOrderRequest, the login session
 * and SdkConfig2, then serializes and encrypts it into rBody. initViews posts rBody to
 * SdkConfig2.webPayUrl. After that, webViewClient sorts page URLs by scheme or substring, and
 * PayJsBridge receives calls from the page's script. Each path sets the shared isSave flag, and
 * onDestroy reads the last value to decide whether the order is stored in OrderDatabase. initData
 * must set xjOrderRequest, webView and rBody before initViews runs, because initPayment and
 * setupWebView read them.
 */
package com.calvira.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calvira.sdk.R;
import com.calvira.sdk.ActivityHost;
import com.calvira.sdk.CallbackRegistry;
import com.calvira.sdk.CryptoManager;
import com.calvira.sdk.DeviceUtil;
import com.calvira.sdk.EventDispatcher;
import com.calvira.sdk.JsBridge;
import com.calvira.sdk.JsonUtil;
import com.calvira.sdk.OrderDatabase;
import com.calvira.sdk.PayDispatcher;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.UserSessionManager;
import com.calvira.sdk.CalviraSdk;
import com.calvira.sdk.activity.base.BaseXJActivity;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.exception.XJPayException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.PayResultListener;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.entity.PayType;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.H5OrderRequest;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.util.common.TelephoneUtil;
import com.calvira.sdk.util.common.ToastUtil;
import com.calvira.sdk.widget.plugin.XJWebView;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PayViewActivity extends BaseXJActivity implements ActivityHost {
    private XJWebView webView;
    private XJOrderRequest xjOrderRequest;
    /**
     * Static, so it is shared by every instance. initPayment overwrites it with the order's
     * product id, and startGooglePay passes it to PayDispatcher.
     */
    static String productId = "com.hhyjy2021.6";
    /**
     * Holds the encrypted request JSON from initData; setupWebView later replaces it with its
     * URL-encoded form.
     */
    private String rBody = "";
    private H5OrderRequest h5OrderRequest = new H5OrderRequest();
    private String TAG = "PayViewActivity";
    private ImageView ivBack, ivCustomer; //返回,  客服

    private boolean needConfirm=false; //只有走了微信收银台才需要去走确认接口
    /**
     * Read only by saveOrderLocally during onDestroy. Paths that report their result right away
     * (JS success, a success URL, googlepay, payError) set it false. Paths that hand off to
     * another app or page set it true, so the order stays on record.
     */
    private boolean isSave = true;  //是否需要保存本地

    /**
     * Exposed to page script by setupWebView. Calls arrive on a WebView background thread, so the
     * pay callbacks are posted through runOnUiThread in the notify helpers.
     */
    class PayJsBridge extends JsBridge {
        public PayJsBridge(ActivityHost ctx) {
            super(ctx);
        }

        @JavascriptInterface
        public void onPayCancel() {
            LogUtil.getInstall().log("js 调用了方法：onPayCancel");
            notifyCancel();
        }

        @JavascriptInterface
        public void onPayFail(int type, String msg) {
            LogUtil.getInstall().log("js 调用了方法：onPayFail  msg:" + msg);
            if (CallbackRegistry.getInstance().getPayH5CallBack() != null) {
                CallbackRegistry.getInstance().getPayH5CallBack().onPayFailed();
            }
            notifyPayError(new XJPayException(type, msg));
        }

        @JavascriptInterface
        public void onPayStart(int type) {
            ToastUtil.showToast("开始支付" + type, PayViewActivity.this);
            LogUtil.getInstall().log("js 调用了方法：onPayStart");
            reportOrderStarted();
        }

        @JavascriptInterface
        public void onPaySuc(int type) {
            ToastUtil.showToast("支付成功"+type, PayViewActivity.this);
            LogUtil.getInstall().log("js 调用了方法：onPaySuc");
            // The type is recorded before reportPaySuccess, so the BuildOrderRequest snapshot it
            // builds carries the page-reported pay type.
            xjOrderRequest.setPayType(type);
            isSave = false;
            reportPaySuccess();
        }
    }

    private void notifySuccessCallback() {
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            runOnUiThread(() -> CallbackRegistry.getInstance().getPayCallBack().onSuccess());
        }
    }

    /**
     * Builds one BuildOrderRequest from the current order and sends it to four EventDispatcher
     * reports, then a signed "result" submission.
     */
    private void reportPaySuccess() {
        BuildOrderRequest buildOrderRequest = new BuildOrderRequest(xjOrderRequest);
        EventDispatcher.getInstance().reportBuildOrder(this,buildOrderRequest);
        EventDispatcher.getInstance().reportPayOrder(this,buildOrderRequest);
        EventDispatcher.getInstance().reportBuildOrderLegacy(this,buildOrderRequest);
        EventDispatcher.getInstance().reportPayingUser(this,buildOrderRequest);
        CalviraSdk.InstanceHolder.getInstance()
                .submitOrderWithSign("result",buildOrderRequest,"h5支付成功");
    }

    /**
     * Branches are tested in order and the first match wins. For example, a URL containing both
     * "paypal" and "paysuccess" takes the paypal branch and never reaches handlePayResultUrl.
     */
    WebViewClient webViewClient= new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("weixin://")) {
                    xjOrderRequest.setPayType(PayType.WX.getPayType());
                    needConfirm = true;
                    isSave = true;

                    Intent openWeiXin = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(openWeiXin);
                    reportOrderStarted();
                    // 此句话限于 跳转微信支付 地址 必须为 weixin://
                    return true;
                } else if (url.startsWith("alipays://")) {
                    xjOrderRequest.setPayType(PayType.ALIPAY.getPayType());
                    Intent openZhiFuBao = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(openZhiFuBao);
                    isSave = true;
                    reportOrderStarted();
                    return true;
                } else if (url.startsWith("intent://")) {
                    try {
                        // Clearing the component and selector and adding BROWSABLE means the
                        // parsed intent resolves only to activities that accept links, never to
                        // one the page names directly.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        return false;
                    }
                }else if(url.contains("googlepay")){
                    isSave = false;
                    startGooglePay();
                    reportOrderStarted();
                }else if (url.contains("paypal")) {
                    isSave = true;
                    xjOrderRequest.setPayType(PayType.PP.getPayType());
                    reportOrderStarted();
                } else if (url.contains("mycard")) {
                    isSave = true;
                    xjOrderRequest.setPayType(PayType.MY_CARD.getPayType());
                    reportOrderStarted();
                } else if (url.contains("applepay")) {
                    isSave = true;
                    xjOrderRequest.setPayType(PayType.APPLE_PAY.getPayType());
                    reportOrderStarted();
                }else if(url.contains("gateway/rePayStatus")){
                    if(needConfirm){
                        String orderNoStr = Uri.parse(url).getQueryParameter("orderNo").split(":")[0];
                    }
                }else if(url.contains("payError")){
                    isSave = false;
                    closeWithFailure();
                    CalviraSdk.InstanceHolder.getInstance()
                            .submitOrderWithSign("result",new BuildOrderRequest(xjOrderRequest),"h5支付失败");
                }else{
                    handlePayResultUrl(url);
                }
            } catch (Exception e) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Called off the UI thread for every resource request. Only POST URLs are checked for
        // success markers, and loading always continues through super.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            //在这里拦截支付结果 当检测到支付成功的回调的时候
            if(request.getMethod().equalsIgnoreCase("post")){
                if(request.getUrl()!=null && !TextUtils.isEmpty(request.getUrl().toString())){
                    handlePayResultUrl(request.getUrl().toString());
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };

    private void handlePayResultUrl(String url){
        // Matching is by case-insensitive substring, so ".../PaySuccess?x=1" counts as a success
        // URL.
        if (url.toLowerCase().contains("paysuccess") || url.toLowerCase().contains("newpaysuccess")||
                url.toLowerCase().contains("successpay")|| url.toLowerCase().contains("successmycard")) {
            isSave = false;
            finishOnSuccessUrl();
            reportPaySuccess();
        }
    }

    /**
     * Set in onPaySuc, then checked and cleared in onPayConsumeSuc. The page closes only when
     * consumption follows a success in the same flow.
     */
    private boolean paySucceeded = false;

    /**
     * Registers this activity with PayDispatcher and submits a "show" order event before the page
     * is loaded.
     */
    private void initPayment() {
        productId = xjOrderRequest.getProductId();
        PayDispatcher.getInstance().onCreate(this);
        CalviraSdk.InstanceHolder.getInstance()
                .submitOrder("show",new BuildOrderRequest(xjOrderRequest));
    }

    /**
     * Reports the order with its current pay type, so each caller sets the type first.
     */
    private void reportOrderStarted() {
        EventDispatcher.getInstance().reportOrderCompleted(this,new BuildOrderRequest(xjOrderRequest));
    }

    private void startGooglePay() {
        xjOrderRequest.setPayType(PayType.GOOGLE.getPayType());
        isSave = false;
        PayDispatcher.getInstance().startPay(xjOrderRequest, productId, new PayResultListener() {
            @Override
            public void onPayStart(XJOrderRequest orderRequest) {

            }

            @Override
            public void onPaySuc(XJOrderRequest orderRequest) {
                LogUtil.getInstall().e("用户成功支付回调监听");
                CalviraSdk.InstanceHolder.getInstance()
                        .submitOrderWithSign("result",new BuildOrderRequest(xjOrderRequest),"google支付成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the loading dialog when the activity is already finishing or
                        // destroyed, because a dialog cannot attach to it then.
                        if(!isFinishing() && !isDestroyed()) DialogManager.getInstance().showLoadingDialog(PayViewActivity.this, ResourceHelper.getInstance(PayViewActivity.this).getString("xj_loading"), false);
                    }
                });
                paySucceeded = true;
            }

            @Override
            public void onPayCancel() {
                CalviraSdk.InstanceHolder.getInstance()
                        .submitOrderWithSign("result",new BuildOrderRequest(xjOrderRequest),"用户取消谷歌支付");
                LogUtil.getInstall().e("用户取消支付");
                closeWithFailure();
                notifyCancel();
            }

            @Override
            public void onPayError(XJBaseException error) {
                notifyPayError(error);
                // On a connection error the failure is reported but the page stays open and no
                // result is submitted.
                if(error.getErrorCode() == XJPayException.CODE_ERROR_PAY_CONNECT){
                    return;
                }
                closeWithFailure();
                CalviraSdk.InstanceHolder.getInstance()
                        .submitOrderWithSign("result",new BuildOrderRequest(xjOrderRequest),"google支付失败："+error.getMessage());
            }

            @Override
            public void onPayConsumeSuc(XJOrderRequest orderRequest) {
                LogUtil.getInstall().e("用户成功消费并上报成功回调，流程结束，准备关闭页面");
                CalviraSdk.InstanceHolder.getInstance()
                        .submitOrderWithSign("result",new BuildOrderRequest(xjOrderRequest),"google消费成功");
                // The dialog is closed and success reported only when onPaySuc ran first. The flag
                // is cleared either way, so a repeated consume callback does nothing.
                if (paySucceeded) {
                    DialogManager.getInstance().closeLoadingDialog();
                    closeWithSuccess();
                    notifySuccessCallback();
                }
                paySucceeded = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Only request code 1001 with a data intent is handled. The token and signature are stored
        // on the order whatever the result code, while parsing happens only on RESULT_OK.
        if (requestCode == 1001 && dataIntent != null) {
            int responseCode = dataIntent.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = dataIntent.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = dataIntent.getStringExtra("INAPP_DATA_SIGNATURE");
            xjOrderRequest.setPurchaseToken(purchaseData);
            xjOrderRequest.setDataSignature(dataSignature);
            Log.e(TAG, "responseCode：： " + responseCode);
            Log.e(TAG, "purchaseData：： " + purchaseData);
            Log.e(TAG, "dataSignature：： " + dataSignature);

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    System.out.println("You have bought the " + sku + ". Excellent choice,adventurer!");
                } catch (JSONException e) {
                    Log.e(TAG, "Failed to parse purchase data.");
                    System.out.println("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // initPayment must run before setupWebView: it sets productId and records the "show" event
        // before the request is posted.
        initPayment();
        setupWebView();
    }
    private void setupWebView() {
        // webView is still null when initData returned early because no user was logged in, so no
        // page is loaded.
        if(webView == null) return;
        webView.setWebViewClient(webViewClient);
        webView.addJavascriptInterface(new PayJsBridge(this), "calviraSdk");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        try {
            // The encrypted text is URL-encoded so that characters such as '+', '&' or '=' are not
            // read as form syntax in the posted body.
            rBody = URLEncoder.encode(rBody, "utf-8");
            LogUtil.getInstall(false).d("h5支付加密后数据：\n " + SdkConfig2.webPayUrl + "\nrBody:" + rBody + "\npostByte:");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String postData = "rBody=" + rBody;
        // Sends a form body of the shape "rBody=<encoded>" as a POST. The body is plain ASCII
        // after encoding, so the default charset of getBytes does not change it.
        webView.postUrl(SdkConfig2.webPayUrl, postData.getBytes());
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before saveOrderLocally. That method then stores the order only
        // if the last payment path left isSave true, and a "close" event follows.
        super.onDestroy();
        DialogManager.getInstance().closeLoadingDialog();
        PayDispatcher.getInstance().onDestroy();
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        saveOrderLocally();
        CalviraSdk.InstanceHolder.getInstance()
                .submitOrder("close",new BuildOrderRequest(xjOrderRequest));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history. Only when there is none is "click_back" reported and
        // super allowed to finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }else {
                CalviraSdk.InstanceHolder.getInstance()
                        .submitOrder("click_back",new BuildOrderRequest(xjOrderRequest));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The page is told through callJs that the app page stopped, and onResume sends the
        // matching start.
        webView.onPause();
        webView.callJs("onAppPageStop", null, null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.getInstall(false).d("PayViewActivity Google Pay onResume");
        // PayDispatcher.onResume is posted 200 ms after the activity resumes rather than called at
        // once.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayDispatcher.getInstance().onResume();
            }
        }, 200);
        webView.onResume();
        webView.callJs("onAppPageStart", null, null);
    }

    @Override
    protected void initData() {
        // Without a logged-in user, the error is reported and the activity finishes before webView
        // or rBody are set.
        xjOrderRequest = (XJOrderRequest) getIntent().getSerializableExtra("order_info");
        if (UserSessionManager.getInstance().currentUser == null) {
            notifyPayError(new XJPayException(XJPayException.CODE_ERROR_NO_LOGIN));
            finish();
            return;
        }
        xjOrderRequest.setPayType(PayType.DEFAULT.getPayType());
        webView = findViewById(R.id.mWebView);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ivBack = findViewById(R.id.iv_back);
        ivCustomer = findViewById(R.id.iv_customer);

        // User identity comes from the current session user only when neither SdkConfig2.isLogged
        // nor isSwitchAccount is set. Otherwise it comes from the values cached in SdkConfig2.
        // Both branches use the login name as loginId.
        if(!SdkConfig2.isLogged && !SdkConfig2.isSwitchAccount){
            h5OrderRequest.setUserNo(UserSessionManager.getInstance().currentUser.getUserNo());
            h5OrderRequest.setLoginName(UserSessionManager.getInstance().currentUser.getLoginName());
            h5OrderRequest.setLoginId(UserSessionManager.getInstance().currentUser.getLoginName());
        }else{
            h5OrderRequest.setUserNo(SdkConfig2.userNo);
            h5OrderRequest.setLoginName(SdkConfig2.loginName);
            h5OrderRequest.setLoginId(SdkConfig2.loginName);
        }
        h5OrderRequest.setServerNum(xjOrderRequest.getServerNum());
        h5OrderRequest.setCompanyServerId(xjOrderRequest.getServerNum());
        h5OrderRequest.setServerName(xjOrderRequest.getServerName());
        h5OrderRequest.setCompanyServerName(xjOrderRequest.getServerName());
        h5OrderRequest.setProductName(xjOrderRequest.getProductName());
        h5OrderRequest.setResourceId(xjOrderRequest.getProductId());
        h5OrderRequest.setPlatform("10");
        h5OrderRequest.setPid(SdkConfig2.pid);
        h5OrderRequest.setSystemId(DeviceUtil.systemId);
        h5OrderRequest.setLocal(SdkConfig2.defaultLanguage);
        h5OrderRequest.setIntroduction(SdkConfig2.channel);
        h5OrderRequest.setMac(TelephoneUtil.getLocalMacAddress(this));
        h5OrderRequest.setIdfa(TelephoneUtil.getAndroidId(this));
        h5OrderRequest.setImei(TelephoneUtil.getIMEI(this));
        h5OrderRequest.setGamersRole(xjOrderRequest.getGamersRole());
        h5OrderRequest.setGameName(SdkConfig2.authGameName);
        h5OrderRequest.setExtra(xjOrderRequest.getExtra());
        h5OrderRequest.setCompanyGameId(SdkConfig2.gamePid);
        // Numeric amounts become strings by concatenation, for example 6 gives "6".
        h5OrderRequest.setAmount(xjOrderRequest.getAmount() + "");
        h5OrderRequest.setCompanyOrderNo(xjOrderRequest.getCompanyOrderNo());
        h5OrderRequest.setGamersRoleId(xjOrderRequest.getGamersRoleId());
        h5OrderRequest.setAmountRmb(xjOrderRequest.getRmbAmount() + "");


        ivCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayViewActivity.this, CustomServiceActivity.class);
                intent.putExtra("webUrl", SdkConfig2.customServiceQqUrl);
                startActivity(intent);
            }
        });

        ivBack.setOnClickListener(v -> {
            CalviraSdk.InstanceHolder.getInstance()
                    .submitOrder("click_close",new BuildOrderRequest(xjOrderRequest));
            DialogManager.getInstance().closeAllDialog();
            finish();
        });
        // The request is serialized, trimmed and encrypted here; setupWebView URL-encodes and
        // posts the result.
        String json = JsonUtil.toJson(h5OrderRequest);
        LogUtil.getInstall(false).d("h5支付页面请求参数：\n" + json);
        rBody = CryptoManager.getInstance().encrypt(json.trim());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payview;
    }

    /**
     * All three notify helpers do nothing when no pay callback is registered, and post to the UI
     * thread because bridge calls arrive on another thread.
     */
    private void notifyPayError(XJBaseException error) {
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            runOnUiThread(() -> CallbackRegistry.getInstance().getPayCallBack().onFailed(error));
        }
    }


    private void notifyCancel() {
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            runOnUiThread(() -> CallbackRegistry.getInstance().getPayCallBack().onCancel());
        }
    }

    private void closeWithFailure() {
        // finish only schedules destruction, so the H5 callback below still runs, before
        // onDestroy.
        DialogManager.getInstance().closeAllDialog();
        finish();
        if (CallbackRegistry.getInstance().getPayH5CallBack() != null) {
            CallbackRegistry.getInstance().getPayH5CallBack().onPayFailed();
        }
    }

    private void closeWithSuccess() {
        DialogManager.getInstance().closeLoadingDialog();
        finish();
        LogUtil.getInstall().e("支付成功，调用关闭支付页面");
        if (CallbackRegistry.getInstance().getPayH5CallBack() != null) {
            CallbackRegistry.getInstance().getPayH5CallBack().onPaySuccess();
        }
    }

    private void finishOnSuccessUrl() {
        LogUtil.getInstall().d(TAG, "callBackSuccessByUrl");
        DialogManager.getInstance().closeLoadingDialog();
        // The Handler is created inside runOnUiThread so it binds to the main looper. finish runs
        // 3000 ms later while the page stays visible. The H5 success callback fires at once on the
        // calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 3000);
            }
        });
        if (CallbackRegistry.getInstance().getPayH5CallBack() != null) {
            CallbackRegistry.getInstance().getPayH5CallBack().onPaySuccess();
        }
    }

    /**
     * 保存订单到本地
     */
    private void saveOrderLocally() {
        // Orders without a company order number are never stored, whatever isSave says.
        if (TextUtils.isEmpty(xjOrderRequest.getCompanyOrderNo()))return;
        if(!isSave) return;
        OrderDatabase.insertOrder(this,new BuildOrderRequest(xjOrderRequest));
        LogUtil.getInstall(false).d("h5预订单保存本地，厂家订单号："+xjOrderRequest.getCompanyOrderNo()+"  支付类型： "+xjOrderRequest.getPayType());
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
