/*
 * Turns payment, order, login, register, logout and ad events into named JSON payloads and passes
 * them as strings to the init callback's onTrackEvents. Each reporting method does nothing while
 * CallbackRegistry has no init callback; otherwise it starts from the shared base properties and
 * adds its own fields. A JSONException is rethrown unchecked. Because this is the last handler in
 * EventDispatcher, such an exception also skips that dispatcher's trailing CalviraSdk call. The
 * lifecycle hooks and the remaining build-order reports are empty.
 */
package com.calvira.sdk;

import android.app.Application;
import android.content.Context;

import com.calvira.sdk.base.ads.XJAdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.entity.PayType;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.data.request.ActNumRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker extends SdkLifecycleHandler {

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void initContext(Context context) {

    }

    @Override
    public void reportPayingUser(Context context, BuildOrderRequest buildOrderRequest) {

    }

    @Override
    public void reportBuildOrder(Context context, BuildOrderRequest buildOrderRequest) {

    }

    @Override
    public void reportActNum(Context context, ActNumRequest actNumRequest) {

    }
    //上报广告
    @Override
    public void reportAdEvent(XJAdSourceType adSourceType, String platformName, XJAdType xjAdType, String unitId, String networkType, Double revenue, String currency) {
        // The ad payload holds only the base properties; the source, platform, unit, revenue and
        // currency arguments are not added to it.
        if (CallbackRegistry.getInstance().getInitCallBack() == null) {
            return;
        }
        String event = "ta_ads";
        try {
            JSONObject jo = buildBaseProperties();
            CallbackRegistry.getInstance().getInitCallBack().onTrackEvents(event, jo.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportBuildOrderLegacy(Context context, BuildOrderRequest buildOrderRequest) {

    }

    @Override
    public void reportUserGameRole(Context context, UserGameRoleRequest gameRoleRequest) {

    }

    @Override
    public boolean isEnabled() {
        // EventDispatcher never reads this flag. Whether an event is sent depends only on a
        // registered init callback.
        return false;
    }

    @Override
    public void reportPayOrder(Context context, BuildOrderRequest buildOrderRequest) {
        if (CallbackRegistry.getInstance().getInitCallBack() == null) {
            return;
        }
        String event = "ta_payment";
        // ta计费点事件
        try {
            JSONObject jo = buildBaseProperties();
            // Currency is fixed to "USD" and payment_num to 1 whatever the request holds.
            // payment_type is the raw pay type value and order_id is the request's orderNo.
            jo.put("currency_type", "USD");
            jo.put("payment_type", buildOrderRequest.getPayType());
            jo.put("order_id", buildOrderRequest.getOrderNo());
            jo.put("payment_num", 1);
            jo.put("pay_amount", buildOrderRequest.getAmount());
            jo.put("payment_name", buildOrderRequest.getProductName());
            CallbackRegistry.getInstance().getInitCallBack().onTrackEvents(event, jo.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportOrderCompleted(Context context, BuildOrderRequest buildOrderRequest) {
        if (CallbackRegistry.getInstance().getInitCallBack() == null) {
            return;
        }
        String event = "init_order";
        try {
            JSONObject jo = buildBaseProperties();
            jo.put("currency_type", "USD");
            // Unlike ta_payment, payment_type is mapped through PayType.getNameForType, order_id
            // uses companyOrderNo, and no payment_num is sent.
            jo.put("payment_type", PayType.getNameForType(buildOrderRequest.getPayType()));
            jo.put("order_id", buildOrderRequest.getCompanyOrderNo());
            jo.put("pay_amount", buildOrderRequest.getAmount());
            jo.put("payment_name", buildOrderRequest.getProductName());
            CallbackRegistry.getInstance().getInitCallBack().onTrackEvents(event, jo.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportLogin(Context context, String loginType, UserInfo currentUser) {
        if (CallbackRegistry.getInstance().getInitCallBack() == null) {
            return;
        }
        // EventDispatcher calls this from reportLogin, so ta_login carries the login type
        // under the key "type".
        String event = "ta_login";
        try {
            JSONObject jo = buildBaseProperties();
            jo.put("type", loginType);
            CallbackRegistry.getInstance().getInitCallBack().onTrackEvents(event, jo.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reportRegister(Context context, String registerType, UserInfo currentUser) {
        if (CallbackRegistry.getInstance().getInitCallBack() == null) {
            return;
        }
        // ta_register is sent from reportRegister with the type under "register_type"; neither
        // method reads currentUser.
        String event = "ta_register";
        try {
            JSONObject jo = buildBaseProperties();
            jo.put("register_type", registerType);
            CallbackRegistry.getInstance().getInitCallBack().onTrackEvents(event, jo.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void reset() {
        if (CallbackRegistry.getInstance().getInitCallBack() == null) {
            return;
        }
        // The logout payload is just the base properties. userNo is still included if a current
        // user remains set when reset runs.
        String event = "ta_logout";
        try {
            JSONObject jo = buildBaseProperties();
            CallbackRegistry.getInstance().getInitCallBack().onTrackEvents(event, jo.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keys oaid, imei and idfa are filled from SdkConfig2.oaid, imei and androidId as
     * written. org.json drops a key whose value is null, so an unset field is simply absent.
     * userNo appears only while UserSessionManager holds a current user.
     */
    private JSONObject buildBaseProperties() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("oaid", SdkConfig2.oaid);
        jo.put("imei", SdkConfig2.imei);
        jo.put("idfa", SdkConfig2.androidId);
        UserInfo userInfo = UserSessionManager.getInstance().currentUser;
        if (userInfo != null) {
            jo.put("userNo", userInfo.getUserNo());
        }
        return jo;
    }
}
