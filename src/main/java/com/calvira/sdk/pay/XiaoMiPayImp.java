/*
 * Xiaomi payment adapter, loaded by class name from PayDispatcher when the config selects Xiaomi
 * pay. It reports each stage to the PayResultListener the same way the Google adapters do: a
 * purchase screen that opens gives onPayStart, a failed start XJPayException 10010, a paid
 * purchase onPaySuc with its order id and token, and a consumed one onPayConsumeSuc.
 */
package com.calvira.sdk.pay;

import android.app.Activity;
import android.content.Context;

import com.calvira.sdk.base.exception.XJPayException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.IPay;
import com.calvira.sdk.base.pay.IPayMissingOrderListener;
import com.calvira.sdk.base.pay.PayResultListener;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.xiaomi.billing.MiBillingClient;

public class XiaoMiPayImp implements IPay {

    private final MiBillingClient billingClient = new MiBillingClient();
    private Activity mActivity;
    private PayResultListener mPayResultListener;

    // The Xiaomi client needs no set-up or resume, and it offers no query for purchases left
    // unconsumed, so initPlay, onResume and addMissingOrderListener have nothing to do.
    @Override
    public void initPlay(Context context) {
    }

    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        mActivity = null;
        mPayResultListener = null;
    }

    @Override
    public boolean isOpenState() {
        return true;
    }

    @Override
    public void startPay(XJOrderRequest request, String productId, PayResultListener listener) {
        mPayResultListener = listener;
        int code = billingClient.launchPurchase(mActivity, productId, (resultCode, orderId, purchaseToken) -> {
            if (mPayResultListener == null) {
                return;
            }
            if (resultCode == MiBillingClient.OK) {
                request.setThirdPartOrderId(orderId);
                request.setPurchaseToken(purchaseToken);
                mPayResultListener.onPaySuc(request);
            } else if (resultCode == MiBillingClient.USER_CANCELED) {
                mPayResultListener.onPayCancel();
            } else {
                mPayResultListener.onPayError(new XJPayException(XJPayException.CODE_ERROR_PAY));
            }
        });
        LogUtil.getInstall(false).d("发起小米支付：" + productId + "  code: " + code);
        if (code == MiBillingClient.OK) {
            listener.onPayStart(request);
        } else {
            listener.onPayError(new XJPayException(XJPayException.CODE_ERROR_START_PAY_ERROR, "发起支付失败：错误码：" + code));
        }
    }

    @Override
    public void consumeAsync(XJOrderRequest request) {
        billingClient.consume(request.getPurchaseToken(), (code, purchaseToken) -> {
            if (mPayResultListener == null) {
                return;
            }
            if (code == MiBillingClient.OK) {
                mPayResultListener.onPayConsumeSuc(request);
            } else {
                mPayResultListener.onPayError(new XJPayException(XJPayException.CODE_ERROR_CONSUME));
            }
        });
    }

    @Override
    public void addMissingOrderListener(IPayMissingOrderListener listener) {
    }
}
