/*
 * Contract for a payment adapter: lifecycle hooks, startPay reporting through a PayResultListener,
 * consumeAsync for a paid order, and registration of a listener for orders that were paid but not
 * consumed.
 */
package com.calvira.sdk.base.pay;

import android.app.Activity;
import android.content.Context;

/**
 * 支付适配器接口，PayDispatcher 按类名加载实现类
 */
public interface IPay {

    void initPlay(Context context);

    void onCreate(Activity activity);

    void onResume();

    void onDestroy();

    boolean isOpenState();

    void startPay(XJOrderRequest request, String productId, PayResultListener listener);

    void consumeAsync(XJOrderRequest request);

    void addMissingOrderListener(IPayMissingOrderListener listener);
}
