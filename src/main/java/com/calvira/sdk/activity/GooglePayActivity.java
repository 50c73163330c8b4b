/*
 * Runs the purchase screen for one order. It reads an XJOrderRequest from the "order_info" extra
 * and shows a pay button; a click starts a purchase through PayDispatcher with payResultListener
 * as the callback. A successful pay shows a loading dialog and sets paySucceeded, and only the
 * later consume callback finishes the activity and reports success. Error and cancel finish at
 * once and report failure. Results go to the optional H5 and general callbacks held by
 * CallbackRegistry, and every lifecycle step and result is also reported through reportPayEvent.
 */
package com.calvira.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvira.sdk.activity.base.BaseActivity;
import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.PayResultListener;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.entity.PayType;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.ResourceHelper;
import com.calvira.sdk.manager.DialogManager;
import com.calvira.sdk.EventDispatcher;
import com.calvira.sdk.CalviraSdk;
import com.calvira.sdk.PayDispatcher;
import com.calvira.sdk.CallbackRegistry;

public class GooglePayActivity extends BaseActivity {
    private String TAG = "GooglePayActivity";

    private View rootView;
    private TextView googlePayButton;

    private XJOrderRequest orderRequest;

    //是否成功支付
    private boolean paySucceeded = false;

    //商品id
    private String productId = "";

    /**
     * Back is ignored once paySucceeded is true, so the user cannot leave while a paid purchase
     * awaits consumption. Otherwise "click_back" is reported before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (!paySucceeded) {
            CalviraSdk.InstanceHolder.getInstance().submitOrder("click_back", new BuildOrderRequest(orderRequest));
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定数据
        orderRequest = (XJOrderRequest) getIntent().getSerializableExtra("order_info");

        // The pay type stays DEFAULT until the button is pressed, when startGooglePay switches it
        // to GOOGLE.
        orderRequest.setPayType(PayType.DEFAULT.getPayType());
        productId = orderRequest.getProductId();

        //===================绑定view===================
        rootView = ResourceHelper.getInstance(this).inflateLayout("activity_pay");
        setContentView(rootView);
        googlePayButton = (TextView) ResourceHelper.getInstance(this).findViewByName(rootView, "tv_google_pay");
        googlePayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty product id the button does nothing.
                if (!TextUtils.isEmpty(productId)) {
                    startGooglePay();
                }
            }
        });

        // PayDispatcher's onCreate, onResume and onDestroy are driven from this activity's
        // matching lifecycle methods.
        PayDispatcher.getInstance().onCreate(GooglePayActivity.this);

        CalviraSdk.InstanceHolder.getInstance().submitOrder("show", new BuildOrderRequest(orderRequest));

    }

    @Override
    protected void onDestroy() {
        // Nulling the field does not detach the listener already handed to startPay, which keeps
        // its own reference.
        payResultListener = null;
        DialogManager.getInstance().closeAllDialog();
        PayDispatcher.getInstance().onDestroy();

        // "close" is reported on every destroy, including after success, failure or cancel.
        CalviraSdk.InstanceHolder.getInstance().submitOrder("close", new BuildOrderRequest(orderRequest));
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PayDispatcher.onResume runs 200 ms after this activity resumes, posted through the
        // button's view.
        googlePayButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                PayDispatcher.getInstance().onResume();
            }
        }, 200);
    }

    //支付结果监听
    private PayResultListener payResultListener = new PayResultListener() {
        @Override
        public void onPaySuc(XJOrderRequest orderRequest) {
            // A result that arrives while the activity is finishing is dropped: no dialog opens
            // and paySucceeded stays false.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // 显示loading弹窗
            DialogManager.getInstance().showLoadingDialog(GooglePayActivity.this, ResourceHelper.getInstance(GooglePayActivity.this).getStringByName("xj_loading"), false);
            // Touches outside no longer close the screen while the purchase waits for consumption.
            setFinishOnTouchOutside(false);
            paySucceeded = true;
            // The listener parameter shadows the field, so the activity's own orderRequest is
            // named explicitly for the report.
            CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(GooglePayActivity.this.orderRequest), "google支付成功");
        }

        @Override
        public void onPayError(XJBaseException e) {
            LogUtil.getInstall().e(e.getMessage());
            // On error, the activity finishes and the H5 callback gets onPayFailed. The general
            // callback then gets onFailed with the exception.
            failPayment();
            notifyFailed(e);
            CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(GooglePayActivity.this.orderRequest), "google支付失败：" + e.getMessage());
        }

        @Override
        public void onPayCancel() {
            CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(GooglePayActivity.this.orderRequest), "用户取消谷歌支付");
            LogUtil.getInstall().e("用户取消支付");
            failPayment();
            notifyCancel();
        }


        @Override
        public void onPayConsumeSuc(final XJOrderRequest orderRequest) {
            //如果发起了支付，且消耗成功
            if (paySucceeded) {
                finishWithSuccess();
                notifySuccess();
            }
            //关闭弹窗
            DialogManager.getInstance().closeLoadingDialog();
            // The flag is reset, so a repeated consume callback cannot report success a second
            // time.
            paySucceeded = false;
            CalviraSdk.InstanceHolder.getInstance().submitOrderWithSign("result", new BuildOrderRequest(GooglePayActivity.this.orderRequest), "google消费成功");
        }

        @Override
        public void onPayStart(XJOrderRequest orderRequest) {
        }
    };

    /**
     * Shared by the error and cancel paths. finish() only schedules the close, so the dialog and
     * callback steps after it still run.
     */
    private void failPayment() {
        finish();
        DialogManager.getInstance().closeAllDialog();
        //回传结果
        if (CallbackRegistry.getInstance().getPayH5CallBack() != null) {
            CallbackRegistry.getInstance().getPayH5CallBack().onPayFailed();
        }
    }

    private void finishWithSuccess() {
        // 关闭页面
        finish();
        // 关闭对话框
        DialogManager.getInstance().closeAllDialog();
        //回传结果（成功）
        if (CallbackRegistry.getInstance().getPayH5CallBack() != null) {
            CallbackRegistry.getInstance().getPayH5CallBack().onPaySuccess();
        }
    }

    private void notifySuccess() {
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            // runOnUiThread makes the pay callback run on the main thread, whichever thread
            // delivered the result.
            runOnUiThread(() -> CallbackRegistry.getInstance().getPayCallBack().onSuccess());
        }
    }

    //使用谷歌支付
    private void startGooglePay() {
        // The type is set before startPay and before the order report, so both see GOOGLE.
        orderRequest.setPayType(PayType.GOOGLE.getPayType());
        PayDispatcher.getInstance().startPay(orderRequest, productId, payResultListener);
        // The order is reported as soon as the purchase starts, before any result comes back.
        EventDispatcher.getInstance().reportOrderCompleted(this, new BuildOrderRequest(orderRequest));
    }

    private void notifyFailed(XJBaseException e) {
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            runOnUiThread(() -> CallbackRegistry.getInstance().getPayCallBack().onFailed(e));
        }
    }

    private void notifyCancel() {
        if (CallbackRegistry.getInstance().getPayCallBack() != null) {
            runOnUiThread(() -> CallbackRegistry.getInstance().getPayCallBack().onCancel());
        }
    }
}
