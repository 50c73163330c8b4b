/*
 * Turns a Google purchase update into PayResultListener calls for the order set through setParams.
 * Unlike the copy nested in GooglePay4Imp, it holds the result listener strongly, so clearing it
 * needs setParams with null.
 */
package com.calvira.sdk.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.calvira.sdk.base.exception.XJPayException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.PayResultListener;
import com.calvira.sdk.base.pay.XJOrderRequest;

import java.util.List;

//支付监听
public class MyPurchasesUpdatedListener implements PurchasesUpdatedListener {

    /**
     * Strong reference that stays reachable until setParams replaces it.
     */
    private PayResultListener mPayResultListener;
    protected XJOrderRequest mOrderRequest;

    public void setParams(XJOrderRequest request,PayResultListener payResultListener) {
        mOrderRequest = request;
        mPayResultListener = payResultListener;
    }

    /**
     * A PURCHASED entry fills the stored order with its order id, signature, token and original
     * JSON before onPaySuc, and USER_CANCELED reports onPayCancel. Any other code, and an OK
     * result with a null list, reports XJPayException 10004.
     */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {


        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

            for (Purchase purchase : list) {
                if (purchase == null) {
                    continue;
                }
                // Entries in other states, such as pending, produce no callback.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    LogUtil.getInstall(false).d(" 支付成功订单： " + purchase);
                    LogUtil.getInstall().d("google订单支付成功");
                    // The order is filled only when a listener is set, so setParams must supply
                    // both for a success to be recorded.
                    if (getPayResultListener() != null) {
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
     * Returns the stored listener as is, or null when none was set.
     */
    protected PayResultListener getPayResultListener() {
        if (mPayResultListener == null) {
            return null;
        }
        return mPayResultListener;
    }
}
