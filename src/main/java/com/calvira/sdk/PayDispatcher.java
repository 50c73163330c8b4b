/*
 * Routes payment calls to one adapter chosen from remote config and loaded by class name, and
 * wraps the adapter's callbacks so orders are stored locally and reported to the server. initPlay
 * must run first to pick and load the adapter, and onCreate then keeps the activity that every
 * local-database and reporting step uses. During a purchase, onPayStart stores a pre-order under a
 * fixed key, onPaySuc reports the paid order and consumes it once the report answers, and
 * onPayConsumeSuc reports consumption before telling the caller. Purchases the adapter reports as
 * missing go through onMissingOrder, which reuses those same stored records.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calvira.sdk.base.exception.XJBaseException;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.base.pay.IPay;
import com.calvira.sdk.base.pay.IPayMissingOrderListener;
import com.calvira.sdk.base.pay.PayResultListener;
import com.calvira.sdk.base.pay.XJOrderRequest;
import com.calvira.sdk.callback.ActionCallBack;
import com.calvira.sdk.entity.PayType;
import com.calvira.sdk.http.data.request.BuildOrderRequest;

import java.lang.ref.WeakReference;

/**
 * 支付调度器，用于调度各种支付
 * 根据配置选择支付类型，按类名加载对应的支付适配器
 */
public class PayDispatcher extends ClassInstantiator implements IPay {
    /**
     * The loaded adapter; it stays null until initPlay runs with config present, or when the class
     * can't be loaded, and each forwarding method then returns without doing anything.
     */
    private IPay payImpl;
    private static PayDispatcher instance = new PayDispatcher();
    private PayType payType = PayType.DEFAULT;
    /**
     * Held weakly so the singleton doesn't keep a finished activity alive; getActivity returns
     * null before onCreate stores it or after the activity is collected.
     */
    private WeakReference<Activity> activityRef;

    public static PayDispatcher getInstance() {
        if (instance == null) {
            instance = new PayDispatcher();
        }
        return instance;
    }

    private PayDispatcher() {
    }

    @Override
    public void consumeAsync(XJOrderRequest request) {
        if (payImpl == null) {
            return;
        }
        payImpl.consumeAsync(request);

    }

    @Override
    public void addMissingOrderListener(IPayMissingOrderListener listener) {

    }

    @Override
    public void initPlay(Context context) {
        if (SdkConfig2.sdkConfig == null)
            return;
        // A Xiaomi status of "100" selects XIAO_MI_PAY; any other value, including null, falls
        // back to GOOGLE.
        if ("100".equals(SdkConfig2.sdkConfig.xiaomiPayStatus)) {
            switchPayType(PayType.XIAO_MI_PAY);
        } else {
            switchPayType(PayType.GOOGLE);
        }
        // switchPayType leaves payImpl null when the adapter class can't be created, so
        // initialisation stops here.
        if (payImpl == null) {
            return;
        }
        payImpl.initPlay(context);
    }

    /**
     * The type is recorded even if loading fails, so isOpenState and saveOrderLocally still report
     * it; DEFAULT leaves payImpl as it was.
     */
    private void switchPayType(PayType type) {
        payType = type;
        switch (payType) {
            case XIAO_MI_PAY:
                payImpl = createInstance("com.calvira.sdk.pay.XiaoMiPayImp");
                break;
            case GOOGLE:
                payImpl = createInstance("com.calvira.sdk.pay.GooglePay7Imp");
                break;
            default:
                break;
        }
        if (payImpl == null) {
            LogUtil.getInstall().e("未正确引用支付适配器，无法加载类型：" + type.toString());
            return;
        }
        payImpl.addMissingOrderListener(this::onMissingOrder);
    }

    /**
     * 补单的监听
     * 1.  按 googleOrderId 在本地缓存中查找订单，找到说明已经上报过，订单号为空时直接消费
     * 2.  找不到时查找本地保存的预订单，找到则上报支付成功订单
     * 3.  预订单也不存在时直接消费并提示异常
     *
     * @param request 掉单的订单
     */
    protected void onMissingOrder(XJOrderRequest request) {
        LogUtil.getInstall().d("开始补单：" + request.getThirdPartOrderId() + " 当前线程：" + Thread.currentThread());
        Activity activity = getActivity();
        // A hit here means reportPaySuccess already stored the paid order under this third-party
        // id.
        BuildOrderRequest buildOrderRequest = OrderDatabase.findOrderByGoogleOrderId(activity, request.getThirdPartOrderId());
        if (buildOrderRequest != null) {
            LogUtil.getInstall().d("开始补单：该订单已经上报，只需要上报消费");
            // The purchase is consumed only while the stored record has no server order number;
            // once it has one, nothing more happens here.
            if (TextUtils.isEmpty(buildOrderRequest.getOrderNo())) {
                consumeAsync(request);
            }
        } else {
            // Falls back to the pre-order that saveOrderLocally keeps under the fixed key.
            BuildOrderRequest preOrder = OrderDatabase.findOrderByGoogleOrderId(activity, "xj12345678");
            if (preOrder == null) {
                consumeAsync(request);
                DialogUtil.showDialog(getActivity(), "预订单上报异常", "补单时，本地未存在订单信息，无法补单"
                        + ",直接消费掉，google订单号：" + request.getThirdPartOrderId()
                        + " 厂商订单号：" + request.getCompanyOrderNo() + "  本地订单已删除"
                        + ",请求参数：", null, true);
            } else {
                //上报一下创建订单
                reportPaySuccess(request, preOrder);
            }
        }
    }

    @Override
    public boolean isOpenState() {
        if (SdkConfig2.sdkConfig == null)
            return false;
        // XIAO_MI_PAY is always open, GOOGLE only when its status is "100", and DEFAULT never.
        switch (payType) {
            case XIAO_MI_PAY:
                return true;
            case GOOGLE:
                return "100".equals(SdkConfig2.sdkConfig.getGooglePayStatus());
        }
        return false;
    }


    @Override
    public void onCreate(Activity activity) {
        // The activity is stored only after both checks pass, so when they fail getActivity keeps
        // returning null for later database and report calls.
        if (!isOpenState()) {
            LogUtil.getInstall().e("未打开服务开光，支付类型：" + payType.name());
            return;
        }
        if (payImpl == null) {
            return;
        }
        payImpl.onCreate(activity);
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onDestroy() {
        if (payImpl == null) {
            return;
        }
        // After the adapter shuts down, the current order id is cleared so no stale id remains.
        payImpl.onDestroy();
        //清除制空orderId
        OrderReporter.getInstance().setCurrentOrderId("");

    }

    @Override
    public void onResume() {
        if (payImpl == null) {
            return;
        }
        payImpl.onResume();
    }

    /**
     * 支付
     *
     * @param request  订单
     * @param listener 支付回调
     */
    @Override
    public void startPay(XJOrderRequest request, String productId, PayResultListener listener) {
        if (payImpl == null) {
            return;
        }
        // The wrapper passes cancel and error straight through, while start, success and consume
        // add local storage and reporting before or instead of reaching the caller.
        payImpl.startPay(request, productId, new PayResultListener() {
            @Override
            public void onPayCancel() {
                listener.onPayCancel();
            }

            @Override
            public void onPayConsumeSuc(XJOrderRequest order) {
                // The caller's onPayConsumeSuc is invoked from reportConsume, possibly after an
                // asynchronous report.
                reportConsume(order, listener);
                //上报后置空订单
                OrderReporter.getInstance().setCurrentOrderId("");
            }

            @Override
            public void onPayError(XJBaseException e) {
                listener.onPayError(e);
            }

            @Override
            public void onPayStart(XJOrderRequest request) {
                //保存订单到本地
                saveOrderLocally(request);
            }


            @Override
            public void onPaySuc(XJOrderRequest request) {
                // The current order id is set before reporting and cleared again after consumption
                // or in onDestroy.
                OrderReporter.getInstance().setCurrentOrderId(request.getThirdPartOrderId());
                reportPaySuccess(request, new BuildOrderRequest(request));
                LogUtil.getInstall().d("支付成功，开始上报预订单");
                listener.onPaySuc(request);
            }

        });
    }

    /**
     * 保存订单到本地
     *
     * @param request
     */
    protected void saveOrderLocally(XJOrderRequest request) {
        // The pre-order is deleted and then upserted under the fixed key, so at most one pre-order
        // is kept at a time and each new purchase replaces the last.
        BuildOrderRequest buildOrderRequest = new BuildOrderRequest(request);
        buildOrderRequest.setDataSignature("INAPP_DATA_SIGNATURE");
        buildOrderRequest.setIsNative(100);
        buildOrderRequest.setPaymentMethodName(PayType.getNameForType("" + payType.getPayType()));
        buildOrderRequest.setGoogleOrderId("xj12345678");
        buildOrderRequest.setPayType(String.valueOf(payType.getPayType()));
        OrderDatabase.deleteOrderByGoogleOrderId(getActivity(), "xj12345678");
        OrderDatabase.upsertOrder(getActivity(), buildOrderRequest, "xj12345678");
        LogUtil.getInstall(false).d("预订单保存本地缓存：" + "  loginName = " + SdkConfig2.loginName + "   厂商预订单：" + buildOrderRequest.getCompanyOrderNo() + "  商品名称：" + buildOrderRequest.getProductName() + "  商品价格：" + buildOrderRequest.getAmount() +
                "   订单类型：" + buildOrderRequest.getPayType());

    }

    /**
     * 上报消费
     */
    private void reportConsume(XJOrderRequest order, PayResultListener listener) {
        // When loginState is not "100" this returns without calling the listener, so the caller
        // gets no onPayConsumeSuc.
        if (!"100".equals(SdkConfig2.loginState)) {
            return;
        }
        Activity activity = getActivity();
        LogUtil.getInstall().d("开始上报消费事件：" + order.getThirdPartOrderId() + " 当前线程：" + Thread.currentThread());

        BuildOrderRequest buildOrderRequest = OrderDatabase.findOrderByGoogleOrderId(activity, order.getThirdPartOrderId());
        // With no stored record or no server order number, the report is skipped and the caller is
        // told of success straight away.
        if (buildOrderRequest == null || TextUtils.isEmpty(buildOrderRequest.getOrderNo())) {
            LogUtil.getInstall(false)
                    .d("FirebaseRemoteConfig 上报订单接口" + " 无支付成功订号" + " ---------- loginName = " + SdkConfig2.loginName + "\n商品详情： " + order);
            if (listener != null) {
                listener.onPayConsumeSuc(order);
            }
            return;
        }
        LogUtil.getInstall(false)
                .d("FirebaseRemoteConfig", " 上报订单接口 orderId = " + buildOrderRequest.getOrderNo() + "loginName = " + SdkConfig2.loginName + " \n商品详情： " + order);
        buildOrderRequest.setGoogleOrderId(order.getThirdPartOrderId());
        buildOrderRequest.setPurchaseToken(order.getPurchaseToken());
        // The listener is called for any result code, not only success.
        OrderReporter.getInstance().reportNativeConsumption(activity, buildOrderRequest, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                LogUtil.getInstall(false).d("FirebaseRemoteConfig 上报订单接口结果： orderId = " + buildOrderRequest.getOrderNo() + "   loginName = " + SdkConfig2.loginName);
                if (listener != null) {
                    listener.onPayConsumeSuc(order);
                } else {
                    LogUtil.getInstall(false).e("FirebaseRemoteConfig 上报订单接口成功但是没有监听： ");
                }
            }
        });

    }


    /**
     * 上报支付成功，上报完成后消费订单
     *
     * @param purchase     支付数据包
     * @param buildRequest 订单实体
     */
    private void reportPaySuccess(XJOrderRequest purchase, BuildOrderRequest buildRequest) {
        Activity activity = getActivity();
        LogUtil.getInstall(false).d(" 开始上报支付成功订单事件---------- purchase = " + purchase);
        String dataSignature = purchase.getDataSignature();
        // An empty signature is replaced with the same placeholder constant saveOrderLocally
        // stores.
        if (TextUtils.isEmpty(dataSignature)) {
            dataSignature = "INAPP_DATA_SIGNATURE";
        }
        buildRequest.setPurchaseData(purchase.getPurchaseData());
        buildRequest.setDataSignature(dataSignature);
        buildRequest.setIsNative(100);
        buildRequest.setGoogleOrderId(purchase.getThirdPartOrderId());
        buildRequest.setGoogleProductId(purchase.getProductId());
        buildRequest.setPurchaseToken(purchase.getPurchaseToken());
        buildRequest.setPaymentMethodName(PayType.getNameForType("" + purchase.getPayType()));
        buildRequest.setPayType(String.valueOf(purchase.getPayType()));
        // Stored before the network report, with googleOrderId set to the third-party id, so
        // onMissingOrder can look it up if the report or consume is interrupted.
        OrderDatabase.upsertOrder(activity, buildRequest, "xj12345678");
        OrderReporter.getInstance().reportNativeOrder(activity, buildRequest, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object result) {
                // The server order number is copied onto the purchase, and consumption runs
                // whatever the report result.
                purchase.setOrderId(buildRequest.getOrderNo());
                consumeAsync(purchase);
            }
        });

    }

    private Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }
}
