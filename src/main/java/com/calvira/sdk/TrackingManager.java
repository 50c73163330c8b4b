/*
 * Forwards SDK events to the XJTracking analytics library when tracking is switched on. init
 * starts the library from SdkConfig2 values and, after the first successful start per stored
 * preferences, sends the install event. attachApplication must come before init, since the stored
 * Application is what init hands over. Each event method first checks isOpen, then sends an event
 * whose name starts with point_, most with an extend attribute of JSON carrying game name, pid and
 * SDK version.
 */
package com.calvira.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calvira.sdk.base.AppSharedPreferences;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;
import com.calvira.sdk.tracking.sdk.XJTracking;
import com.calvira.sdk.tracking.sdk.CalviRaInitParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingManager implements CalviraSdk {

    /**
     * 应用实例
     */
    private Application application;
    /**
     * Simple class name, used only as a prefix in the trackPoint log line.
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public void attachApplication(Application application) {
        this.application = application;
    }

    /**
     * 埋点
     *
     * @param event 埋点事件
     */
    public void trackPoint(String event) {
        if (!isOpen()) {
            return;
        }
        // Only this path logs before sending; the other senders send without logging.
        LogUtil.getInstall().log(tag + " point_ " + event);
        XJTracking.setEvent("point_" + event);
    }

    /**
     * 初始化
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        if (!isOpen()) {
            return;
        }
        try {
            String appKey = SdkConfig2.trackingCloudAppId;
            String appSecret = SdkConfig2.trackingCloudAppSecret;
            String channelId = SdkConfig2.channel;
            String assetFileName = SdkConfig2.oaidAssetFile;
            String oaidLibraryString = SdkConfig2.oaidLibrary;
            String oaid = SdkConfig2.oaid;
            // Same config value as appKey; it is passed again as the separate key argument of
            // initWithKeyAndChannelId.
            String trackingKey = SdkConfig2.trackingCloudAppId;
            String trackingChannelId = SdkConfig2.trackingCloudChannelId;
            CalviRaInitParam initParam = new CalviRaInitParam();
            initParam.appKey = appKey;
            initParam.appSecret = appSecret;
            initParam.channelId = channelId;
            // A configured OAID is handed over directly; without one, the asset file name and
            // library string are passed instead and the oaid field stays unset.
            if(!TextUtils.isEmpty(oaid)){
                initParam.oaid = oaid;
            }else{
                initParam.assetFileName = assetFileName;
                initParam.oaidLibraryString = oaidLibraryString;
            }
            XJTracking.initWithKeyAndChannelId(application, trackingKey, initParam, trackingChannelId,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
            // Not started: the install flag stays set, so the next launch sends the install event.
            return;
        }
        LogUtil.getInstall().d("示例云 已启动");

        AppSharedPreferences appSharedPreferences = AppSharedPreferences.getInstance(context);
        // Checks the shared instance from InstanceHolder rather than this object, and the install
        // event also goes through that instance.
        boolean isEnable = CalviraSdk.InstanceHolder.getInstance().isOpen();
        if (isEnable) {
            LogUtil.getInstall().d("埋点：已开---------------");
            //埋点安装
            if (appSharedPreferences.loadBooleanKey("isFirstBuryingPoint", true)) {
                // The preference defaults to true and is set to false before activate runs, so the
                // install event is requested at most once per stored preferences, even if that
                // send fails.
                appSharedPreferences.saveBooleanKey("isFirstBuryingPoint", false);
                CalviraSdk.InstanceHolder.getInstance().activate();
            }
        }
    }

    /**
     * 是否开通
     */
    @Override
    public boolean isOpen() {
        // Only the exact string "100" turns tracking on; null or any other value makes init and
        // every event method return early.
        return "100".equals(SdkConfig2.trackingCloudStatus);
    }

    /**
     * 自定义埋点
     *
     * @param event 埋点事件
     * @param attributes 埋点参数
     */
    public void trackEvent(String event, Map<String, Object> attributes) {
        if (!isOpen()) {
            return;
        }
        XJTracking.setEvent("point_" + event, attributes);
    }

    /**
     * 自定义埋点
     *
     * @param event 埋点事件
     * @param source 来源
     * @param attributes 埋点参数
     */
    public void trackEventWithSuffix(String event, String source, Map<String, Object> attributes) {
        if (!isOpen()) {
            return;
        }
        // For event "pay" and source s the event name becomes point_pay_s.
        XJTracking.setEvent("point_" + event + "_" + source, attributes);
    }

    /**
     * 登录事件
     */
    @Override
    public void login(String loginName, String extend) {
        if (!isOpen()) {
            return;
        }
        // Sets the account ID first, then sends point_login with an extend built from the caller's
        // text.
        XJTracking.setAccountID(loginName);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("extend", buildInfoExtend(extend));
        trackEvent("login", attributes);
    }

    /**
     * 激活事件
     */
    @Override
    public void activate() {
        // Goes through trackPoint, so point_install is sent only when tracking is open and is
        // logged as well.
        trackPoint("install");
    }

    /**
     * 注册事件
     */
    @Override
    public void register(String loginName, String extend) {
        if (!isOpen()) {
            return;
        }
        XJTracking.setAccountID(loginName);
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("extend", buildInfoExtend(extend));
        trackEvent("register", attributes);
    }

    /**
     * 下单
     * @param source 事件后缀
     */
    @Override
    public void submitOrder(String source, BuildOrderRequest data) {
        if (!isOpen()) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        // With null data the map stays empty and point_pay_<source> is still sent with no
        // attributes.
        if (data != null) {
            attributes.put("role_id", data.getGamersRoleId());
            attributes.put("extend", buildOrderExtend(data));
        }
        trackEventWithSuffix("pay", source, attributes);
    }

    /**
     * 下单结果
     * @param source 事件后缀
     */
    @Override
    public void submitOrderWithSign(String source, BuildOrderRequest data, String result) {
        if (!isOpen()) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        // Builds text like 订单：<companyOrderNo>  结果为：<result>; with null data the order number is
        // left out.
        StringBuffer info = new StringBuffer("订单：");
        if (data != null) {
            attributes.put("role_id", data.getGamersRoleId());
            info.append(data.getCompanyOrderNo());
        }
        info.append("  结果为：").append(result);
        attributes.put("extend", buildInfoExtend(info.toString()));
        trackEventWithSuffix("pay", source, attributes);
    }

    /**
     * building the order extend
     * @param data 下单的内容
     * @return order extend info
     */
    private String buildOrderExtend(BuildOrderRequest data) {
        // Android's JSONObject drops a key whose value is null, so unset order fields are absent
        // from the JSON rather than null.
        JSONObject orderInfo = new JSONObject();
        try {
            orderInfo.put("googleOrderId", data.getGoogleOrderId());
            orderInfo.put("googleProductId", data.getResourceId());
            orderInfo.put("gameName", SdkConfig2.authGameName);
            orderInfo.put("pid", SdkConfig2.pid);
            orderInfo.put("serverName", data.getServerName());
            orderInfo.put("serverNum", data.getServerNum());
            orderInfo.put("amount", data.getAmount());
            orderInfo.put("payType", data.getPayType());
            orderInfo.put("orderId", data.getOrderNo());
            orderInfo.put("companyOrderNo", data.getCompanyOrderNo());
            orderInfo.put("loginId", data.getLoginId());
            orderInfo.put("loginName", data.getLoginName());
            orderInfo.put("userNo", data.getUserNo());
            orderInfo.put("companyGameId", data.getCompanyGameId());
            orderInfo.put("gamersRoleId", data.getGamersRoleId());
            orderInfo.put("gamersRole", data.getGamersRole());
            orderInfo.put("sdkVersion", SdkConfig2.getSdkVersion());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return orderInfo.toString();
    }

    /**
     * 通用extend信息
     * @param info 信息
     * @return extend info
     */
    private String buildInfoExtend(String info) {
        // Shared extend for login, register and order results: the caller's text goes under info
        // beside game name, pid and SDK version.
        JSONObject extend = new JSONObject();
        try {
            extend.put("gameName", SdkConfig2.authGameName);
            extend.put("pid", SdkConfig2.pid);
            extend.put("info", info);
            extend.put("sdkVersion", SdkConfig2.getSdkVersion());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return extend.toString();
    }

    /**
     * 角色信息
     */
    @Override
    public void submitGameRole(String roleId, UserGameRoleRequest data) {
        if (!isOpen()) {
            return;
        }
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("role_id", roleId);
        // The whole request is serialized with Gson as extend, while roleId is sent separately as
        // role_id.
        attributes.put("extend", new Gson().toJson(data));
        trackEvent("role", attributes);
    }

}
