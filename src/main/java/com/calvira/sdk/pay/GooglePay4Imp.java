/*
 * Runs Google Play in-app purchases through a BillingClient and reports each stage to a
 * PayResultListener. onCreate must come first: it builds the client around the nested purchase
 * listener and connects. A successful setup marks the service connected and looks for bought but
 * unconsumed purchases to hand to the missing-order listener. startPay filters repeats and rapid
 * clicks, stores the order, product id and listener, and queries the product; a match launches the
 * billing flow on the stored Activity. The purchase callback fills the order with the receipt and
 * reports success, consumeAsync later consumes it by token, and onDestroy releases everything.
 */
package com.calvira.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.calvira.sdk.base.exception.XJPayException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.IPay;
import com.calvira.sdk.base.pay.IPayMissingOrderListener;
import com.calvira.sdk.base.pay.PayResultListener;
import com.calvira.sdk.base.pay.XJOrderRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class GooglePay4Imp implements IPay {

    protected static final String TAG = "GooglePay4Imp";

    /**
     * Minimum gap in milliseconds between two accepted startPay calls: a call 1500 ms after the
     * last accepted one is dropped, and one 2000 ms or more after it passes.
     */
    protected static final long CLICK_TIME_LIMIT = 2000L;
    /**
     * Stops a second billing flow from launching. initiatePurchaseFlow sets it true and startPay
     * and onDestroy reset it to false; while it is true, queryPurchase skips the
     * unconsumed-purchase query.
     */
    protected boolean mIsPaying = false;

    /**
     * Written only by the connection listener and onDestroy; startPay refuses to go on while it is
     * false.
     */
    protected boolean mIsServiceConnected;

    /**
     * Activity the billing flow is shown on; onCreate sets it and onDestroy clears it, so a
     * purchase can only launch between the two.
     */
    protected Activity mActivity;

    protected Context mContext;

    /**
     * Product id of the current payment, read by getSkuList and the details callback, so startPay
     * must set it before querySkuDetailsAsync runs.
     */
    protected String mPurchaseId;
    /**
     * Order of the current payment; startPay compares its company order number with each new
     * request and refuses a request whose number matches.
     */
    protected XJOrderRequest mOrderRequest;
    /**
     * The single listener instance given to the BillingClient when it is built. startPay and
     * onDestroy change the order and result listener it reports to rather than replacing the
     * listener itself.
     */
    private MyPurchasesUpdatedListener myPurchasesUpdatedListener = new MyPurchasesUpdatedListener(); //支付监听返回
    /**
     * Strong reference to the caller's result listener, which keeps it reachable while the nested
     * listener holds it only weakly.
     */
    private PayResultListener mPayResultListener; //支付回调监听
    /**
     * Receives purchases in the PURCHASED state found by queryPurchase, each wrapped in a new
     * order that holds only its order id and token.
     */
    protected IPayMissingOrderListener mMissingListener;

    private boolean mHasFinish = false;

    /**
     * Created lazily by connectServer and set to null by onDestroy; every billing call goes
     * through it, so onCreate must run first.
     */
    protected BillingClient mBillingClient;

    public GooglePay4Imp() {
    }

    //初始化支付sdk
    public void initPlay(Context context){
        // The context is stored before the open-state check, so it is kept even when payment is
        // switched off; isOpenState here always returns true.
        this.mContext = context;
        if (!isOpenState()) return;
        init(context);
    }

    private void init(Context context) {
        // Only stores the context; connecting is left to connectServer.
        this.mContext = context;
    }


    public void setPayResultListener(PayResultListener payResultListener){
        if (payResultListener == null){
            this.mPayResultListener = null;
            return;
        }
        mPayResultListener = payResultListener;
    }



    /**
     * Checks run in order: first a repeat of the stored order number, then the 2000 ms click gap,
     * then the connection. The first two return with only a log and no callback. The third reports
     * XJPayException 10007 to the listener passed in.
     */
    public void startPay(XJOrderRequest request, String purchaseId, PayResultListener payResultListener){
        //同一订单号正在支付中
        if (mOrderRequest != null && mOrderRequest.getCompanyOrderNo().equals(request.getCompanyOrderNo())){
                LogUtil.getInstall(true).e(TAG,"发起google支付失败，该订单号已经在支付中。.. ");
            return;
        }
        LogUtil.getInstall(false).d(TAG,"发起google支付，内购id为： "+purchaseId);//支付禁止频繁点击
        // Example: last accepted call at 10000 ms and this one at 11500 ms gives 1500 < 2000, so
        // the call is dropped and the 10008 message is logged.
        if ( (System.currentTimeMillis() - mLastClickTime) < CLICK_TIME_LIMIT){
            LogUtil.getInstall().log(new XJPayException(XJPayException.CODE_ERROR_M_CLICK).getMessage());
            return;
        }
        if ( !mIsServiceConnected){
            if (payResultListener != null) {
                payResultListener.onPayError(new XJPayException(XJPayException.CODE_ERROR_INIT_FAIL));
            }
            // Starts the connection again, so a later payment can go on once it is back.
            connectServer(mContext);
            return;
        }

        //记录发起支付的时间
        mLastClickTime = System.currentTimeMillis();
        // Clears the flag from any earlier launch so initiatePurchaseFlow will accept this
        // purchase.
        mIsPaying = false;//发起支付
        this.mPayResultListener = payResultListener;
        this.mOrderRequest = request;
        this.mPurchaseId = purchaseId;
        // The purchase callback fills and reports this same request object, so its fields change
        // in place once Google returns the receipt.
        myPurchasesUpdatedListener.setParams(request,payResultListener);

        // Continues asynchronously in the SKU details listener, which launches the flow if the
        // product id is found.
        querySkuDetailsAsync();//查询库存
    }

    private long mLastClickTime = 0;

    public void onResume() {
        LogUtil.getInstall(false).d("Google Pay onResume");
    }

    /**
     * Must come before startPay: it keeps the Activity for launchBillingFlow and starts the
     * connection whose result sets mIsServiceConnected.
     */
    public void onCreate(Activity activity) {
        mActivity = activity;
        //连接服务器
        connectServer(activity);
    }

    protected void connectServer(Context context) {
        // The client is built once and reused across calls; pending purchases are enabled at build
        // time.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(context).setListener(myPurchasesUpdatedListener)//支付监听
                    .enablePendingPurchases()
                    .build();
        }
        // Skips startConnection when the client already reports ready.
        if (mBillingClient.isReady()) {
            return;
        }

        mBillingClient.startConnection(mBillingClientStateListener);

    }




    /**
     * Ends the connection first, then points the nested listener at no order and no listener. A
     * purchase update arriving afterwards therefore finds no listener and reports nothing.
     */
    public void onDestroy() {
        if (!isOpenState()){
            return;
        }
        LogUtil.getInstall(false).d("google pay onDestroy ");
        mIsPaying = false;


        // endConnection also ends a connection still being set up; the client reference is
        // dropped below, so the next onCreate builds a new one.
        if (mBillingClient != null) {
            mBillingClient.endConnection();
        }

        myPurchasesUpdatedListener.setParams(null,null);
        mIsServiceConnected = false;// 释放内存

        mPayResultListener = null;
        mOrderRequest = null;

        mBillingClient = null;

        mActivity = null;
        mHasFinish = true;


    }

    /**
     * 需要消费的商品
     */
    public void consumeAsync(final XJOrderRequest purchase) {
        // Needs a BillingClient built by onCreate; an order without a purchase token returns
        // silently with no callback.
        LogUtil.getInstall(false).d(TAG + " 开始消费商品：  purchase = " + purchase);
        if (TextUtils.isEmpty(purchase.getPurchaseToken())) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Reports success with the same order object it was given and any non-OK code as
        // XJPayException 10005; with no result listener, both outcomes are only logged.
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtil.getInstall(false).d(TAG + " 商品消费结果为： billingResult = "
                        + billingResult + ", 订单id = " + purchase.getThirdPartOrderId());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.getInstall(false).d("google订单消费成功");
                    if (getPayResultListener() == null) {
                        return;
                    }
                    getPayResultListener().onPayConsumeSuc(purchase);
                } else {
                    LogUtil.getInstall(false).d("google支付","消費失敗：状态码：" + billingResult.getResponseCode() + "  错误消息"+billingResult.getDebugMessage());
                    if (getPayResultListener() == null) {
                        return;
                    }
                    getPayResultListener().onPayError(new XJPayException(XJPayException.CODE_ERROR_CONSUME));
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams,consumeResponseListener);
    }

    /**
     * 添加丢失的订单的监听
     */
    public void addMissingOrderListener(IPayMissingOrderListener listener) {
        // Only the latest listener is kept. Set it before the connection finishes, since the
        // purchase query runs right after setup.
        mMissingListener = listener;
    }



    /**
     * Returns the stored listener, or null when none is set; callers check for null before each
     * callback.
     */
    protected PayResultListener getPayResultListener() {
        if (mPayResultListener == null){
            return null;
        }
        return mPayResultListener;
    }

    /**
     * Callback of queryPurchasesAsync; only OK results with a non-empty list are examined, and
     * other outcomes are dropped without any callback.
     */
    protected PurchasesResponseListener mPurchasesResponseListener = new PurchasesResponseListener() {

        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                for (Purchase purchase : list) {
                    int state = purchase.getPurchaseState();
                    // Only PURCHASED entries are passed on, one onMissingOrder call per purchase;
                    // pending ones are skipped.
                    if (state == Purchase.PurchaseState.PURCHASED) {//未被消费
                        LogUtil.getInstall(false).d(TAG, "存在未被消费的商品信息 ：" + purchase);
                        IPayMissingOrderListener listener = mMissingListener;
                        if (listener != null) {
                            // The order built here carries only the Google order id and the
                            // purchase token, which is all consumeAsync reads.
                            XJOrderRequest request = new XJOrderRequest();
                            request.setThirdPartOrderId(purchase.getOrderId());
                            request.setPurchaseToken(purchase.getPurchaseToken());
                            mMissingListener.onMissingOrder(request);
                        } else {
                            LogUtil.getInstall(false).d(TAG, "存在未被消费的商品信息，但是没有监听 " + purchase);
                        }
                    }
                }
            }

        }
    };

    /**
     * 查询库存
     */

    private SkuDetailsResponseListener mSkuDetailsResponseListener = new SkuDetailsResponseListener() {
        // Handles the product query started by querySkuDetailsAsync: a null or empty list reports
        // XJPayException 10002, and a list without mPurchaseId reports 10003.
        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            LogUtil.getInstall(false).d(TAG,"查询库存:" + billingResult.getResponseCode());
            if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                LogUtil.getInstall().d("google支付","查询google商品失败 ；状态码：" + billingResult.getResponseCode());
                if (getPayResultListener() != null) {
                    getPayResultListener().onPayError(new XJPayException(XJPayException.CODE_ERROR_QUERY_SKU));
                }
                LogUtil.getInstall().d(TAG + "查询商品库存为空：------------");
                return;
            }
            //查询商品信息
            SkuDetails details = null;
            for (SkuDetails skuDetails : skuDetailsList) {
                LogUtil.getInstall(false).d(TAG, "onSkuDetailsResponse skuDetails = " + skuDetails.toString());
                // Compares against the stored product id; the first matching SKU wins and the rest
                // of the list is not scanned.
                if (mPurchaseId.equals(skuDetails.getSku())) {
                    details = skuDetails;
                    break;
                }
            }
            if (details != null) {
                initiatePurchaseFlow(details);//发起商品购买流程
            } else {
                if (getPayResultListener() != null) {
                    getPayResultListener().onPayError(new XJPayException(XJPayException.CODE_ERROR_SKU_EMPTY));
                }
            }
        }
    };


    /**
     * 连接google服务器
     */
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        // Runs when connection setup finishes. An OK code marks the service connected and
        // immediately queries unconsumed purchases; any other code reports XJPayException 10001 to
        // the current listener, if one is set.
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            LogUtil.getInstall(false).e("Setup finished. Response code: " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                //连接成功
                mIsServiceConnected = true;
                queryPurchase();
            } else {
                if (getPayResultListener() != null) {
                    getPayResultListener().onPayError(new XJPayException(XJPayException.CODE_ERROR_PAY_CONNECT));
                }
                //连接失败
                mIsServiceConnected = false;
            }
        }

        // After a disconnect, startPay reports 10007 and connects again.
        @Override
        public void onBillingServiceDisconnected() {
            //--服务断连
            mIsServiceConnected = false;
        }
    };






    /**
     * 用户是否打开支付功能
     */
    public boolean isOpenState() {
        // Always true, so the open-state checks in initPlay and onDestroy never stop them.
        return true;
    }






    /**
     * 需要查询的商品id列表
     */
    private List<String> getSkuList() {
        // Builds a fresh one-element list holding the current product id.
        List<String> list = new ArrayList<String>();
        list.add(mPurchaseId);
        return list;
    }




    /**
     * Sends the current product id as an INAPP query; the answer arrives on
     * mSkuDetailsResponseListener.
     */
    protected void querySkuDetailsAsync() {
        LogUtil.getInstall(false).e("BillingManager:Query the purchase async:" + BillingClient.SkuType.INAPP);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(getSkuList()).setType(BillingClient.SkuType.INAPP);
        //上传加载的数据交由google服务端返回信息
        mBillingClient.querySkuDetailsAsync(builder.build(),mSkuDetailsResponseListener);
    }

    //支付监听
    public static class MyPurchasesUpdatedListener implements PurchasesUpdatedListener {

        /**
         * Held weakly, so this listener never keeps the caller's result listener alive by itself;
         * the outer class's own field keeps it reachable during a payment.
         */
        private WeakReference<PayResultListener> mPayResultListener;
        protected XJOrderRequest mOrderRequest;

        /**
         * onDestroy calls this with nulls; a reference wrapping null still returns null from get,
         * so later updates find no listener.
         */
        public void setParams(XJOrderRequest request,PayResultListener payResultListener) {
            mOrderRequest = request;
            mPayResultListener = new WeakReference<PayResultListener>(payResultListener);
        }

        /**
         * Each PURCHASED entry copies its order id, signature, token and original JSON into the
         * stored order and reports success, and USER_CANCELED reports a cancel. Any other code,
         * and an OK result with a null list, reports XJPayException 10004; pending purchases
         * report nothing.
         */
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {


            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

                for (Purchase purchase : list) {
                    if (purchase == null) {
                        continue;
                    }
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        LogUtil.getInstall(false).d(" 支付成功订单： " + purchase);
                        LogUtil.getInstall().d("google订单支付成功");
                        if (getPayResultListener() != null) {
                            // The order is filled only when a listener is present, so with no
                            // listener the stored order stays unchanged.
                            mOrderRequest.setThirdPartOrderId(purchase.getOrderId());
                            mOrderRequest.setDataSignature(purchase.getSignature());
                            mOrderRequest.setPurchaseToken(purchase.getPurchaseToken());
                            mOrderRequest.setPurchaseData(purchase.getOriginalJson());
                            getPayResultListener().onPaySuc(mOrderRequest);
                        }


                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) { //用户取消
                LogUtil.getInstall(false).d(" 用户取消支付：  ");
                if (getPayResultListener() == null) {
                    return;
                }
                getPayResultListener().onPayCancel();
            } else {
                if (getPayResultListener() == null) {
                    return;
                }
                getPayResultListener().onPayError(new XJPayException(XJPayException.CODE_ERROR_PAY));
            }
        }

        /**
         * Returns null both when no parameters were set and when the referenced listener has been
         * cleared.
         */
        protected PayResultListener getPayResultListener() {
            if (mPayResultListener == null){
                return null;
            }
            return mPayResultListener.get();
        }
    }



    //发起支付流程
    private synchronized void initiatePurchaseFlow(final SkuDetails skuDetails) {
        // Synchronized together with the flag, so two detail responses cannot both launch a flow;
        // after a launch the flag stays true until startPay or onDestroy clears it.
        if (mIsPaying) {
            return;
        }
        mIsPaying = true;
        LogUtil.getInstall(false).e("Launching in-app purchase flow. Replace old SKU? " + skuDetails.getTitle());
        BillingFlowParams flowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, flowParams);
        int responseCode = billingResult.getResponseCode();
        LogUtil.getInstall(false).e("发起google购买流程 initiatePurchaseFlow  code: " + responseCode);
        // Only a successful launch reports onPayStart; a failed launch reports nothing here and
        // clears mIsPaying, as no purchase update will follow.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            //启动购买流程成功。
            if (getPayResultListener() != null) {
                getPayResultListener().onPayStart(mOrderRequest);
            }
        } else {
            mIsPaying = false;
        }
    }


    /**
     * 查询未消费订单
     */
    protected void queryPurchase() {
        // Skipped while a purchase flow is marked active or before setup has succeeded; results go
        // to mPurchasesResponseListener.
        if (mIsPaying){
            return;
        }

        if (!mIsServiceConnected){
            return;
        }
        LogUtil.getInstall(false).d("开始查询未消费订单");
        //查询购买情况
        if (mBillingClient != null) {
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,mPurchasesResponseListener);
        }
    }


}
