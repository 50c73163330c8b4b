/*
 * Switches the query and launch steps to product details and QueryPurchasesParams when the billing
 * client reports support for the checked feature. When it does not, it falls back to the parent's
 * SKU-based calls. The support flag is read in initPlay only if onCreate has already built the
 * client; otherwise it stays true. Connection, purchase callbacks and consumption are inherited
 * unchanged.
 */
package com.calvira.sdk.pay;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.calvira.sdk.base.exception.XJPayException;
import com.calvira.sdk.base.log.LogUtil;

import java.util.List;

class GooglePay5Imp extends GooglePay4Imp {

    protected static final String TAG = "GooglePay5Imp";
    /**
     * Starts true and changes only in initIsSupport, so if no client exists at initPlay time the
     * product-details path is used.
     */
    private boolean mIsSupport = true;

    public GooglePay5Imp() {
    }

    @Override
    public void initPlay(Context context) {
        super.initPlay(context);
        initIsSupport();
    }



    private void initIsSupport() {
        if (mBillingClient == null) {
            return;
        }

        // Any response other than FEATURE_NOT_SUPPORTED, including errors, counts as supported.
        BillingResult billingResult = mBillingClient.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
        mIsSupport = billingResult.getResponseCode() != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED;
        LogUtil.getInstall(false).d(TAG,"当前是否支持付费5:" + mIsSupport);
    }
    @Override
    protected void queryPurchase() {
        // Unlike the parent, no query is made without a missing-order listener, so
        // addMissingOrderListener must run before setup completes for leftovers found at connect
        // time to be reported.
        if (mMissingListener == null) {
            return;
        }
        if (mIsPaying) {
            return;
        }
        if (!mIsSupport) {
            super.queryPurchase();
            return;
        }

        if (!mIsServiceConnected) {
            return;
        }

        LogUtil.getInstall(false).d("开始查询未消费订单");
        //查询购买情况
        if (mBillingClient != null) {
            mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build(), mPurchasesResponseListener);
        }
    }

    /**
     * Separate from the parent's SKU details listener. An empty list reports
     * XJPayException 10002 once, with the response code in its message, and a list without
     * mPurchaseId reports 10003.
     */
    private ProductDetailsResponseListener mProductDetailsResponseListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
            LogUtil.getInstall(false).d(TAG,"查询库存状态码:" + billingResult.getResponseCode());
            if (list == null || list.isEmpty()) {
                if (getPayResultListener() != null) {
                    getPayResultListener().onPayError(new XJPayException(XJPayException.CODE_ERROR_QUERY_SKU,"查询google商品失败 ；状态码：" + billingResult.getResponseCode()));
                }
                LogUtil.getInstall(false).d(TAG + "查询商品库存为空：------------");
                return;
            }
            //查询商品信息
            ProductDetails details = null;

            for (ProductDetails productDetails : list) {
                LogUtil.getInstall(false).d(TAG, "onSkuDetailsResponse skuDetails = " + productDetails.toString());
                if (mPurchaseId.equals(productDetails.getProductId())) {
                    details = productDetails;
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
     * 查询库存信息
     */
    @Override
    protected void querySkuDetailsAsync() {
        // Delegates to the SKU query when product details are not supported.
        if (!mIsSupport) {
            super.querySkuDetailsAsync();
            return;
        }
        //异步调用
        //上传加载的数据交由google服务端返回信息
        //通过ImmutableList.of()可以创建自定义的实例
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(mPurchaseId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());


        //构造
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        // The reply goes to this class's product-details listener, not to the parent's SKU
        // listener.
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, mProductDetailsResponseListener);
    }
    /**
     * 发起支付流
     */
    private synchronized void initiatePurchaseFlow(ProductDetails details) {
        // Overloads rather than overrides the parent's private method and keeps the same mIsPaying
        // guard, but a failed launch here also reports XJPayException 10010 with the code and
        // debug message, after clearing mIsPaying.
        if (mIsPaying) {
            return;
        }
        mIsPaying = true;
        LogUtil.getInstall(false).e("发起支付： " + details.getTitle());

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParams = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails( details)

                .build());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParams)
                .build();
        BillingResult billingResult = mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
        LogUtil.getInstall(false).e("initiatePurchaseFlow  code: " + billingResult.getResponseCode()+ "   debugMsg:" + billingResult.getDebugMessage());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (getPayResultListener() != null) {
                getPayResultListener().onPayStart(mOrderRequest);
            }
        } else {
            mIsPaying = false;
            if (getPayResultListener() != null) {
                getPayResultListener().onPayError(new XJPayException(XJPayException.CODE_ERROR_START_PAY_ERROR,"发起支付失败：错误码：" + billingResult.getResponseCode() + "错误信息：" + billingResult.getDebugMessage()));
            }
        }
    }
}
