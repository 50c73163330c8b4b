/*
 * Forwards SDK lifecycle events to the SolarEngine analytics SDK: init, registration, login,
 * orders, activation, role creation, achievements and ad revenue. Every reporting method first
 * checks isEnabled, which reads the shared SdkConfig2.sdkConfig, so nothing is sent until that
 * config is loaded with solarEngineStatus "100". initApplication must run before initContext,
 * because initialize is passed the stored Application. Each event copies request fields into a
 * JSONObject of properties. JSON errors are ignored, so a partly filled property set is still
 * sent.
 */
package com.calvira.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.calvira.sdk.base.ads.XJAdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.Config;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.data.request.ActNumRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.GameEventInfoRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

import org.json.JSONException;
import org.json.JSONObject;

class SolarEngineReporter extends SdkLifecycleHandler {
    /**
     * Set by initApplication and null until then. It is passed as-is to initialize.
     */
    private Application application;

    private void reportGameInfo(Context context){
        // Four SdkConfig2 fields are sent under fixed property names. pid becomes gameId,
        // authGameName gameName, imei g_imei and oaid g_oaid.
        String gameId = SdkConfig2.pid;
        String gameName = SdkConfig2.authGameName;
        String imei = SdkConfig2.imei;
        String oaid = SdkConfig2.oaid;

        JSONObject superProperties = new JSONObject();

        try {
            superProperties.put("gameId",gameId);
            superProperties.put("gameName",gameName);
            superProperties.put("g_imei",imei);
            superProperties.put("g_oaid",oaid);
        }catch (JSONException ignore){

        }

        // Registers the values as super properties under the gameInfo key, so they are attached to
        // later events rather than sent as an event of their own.
        SolarEngineManager.getInstance().setSuperProperties(context,"gameInfo",superProperties);
    }

    /**
     * 应用程序生Application的时候调用
     */
    @Override
    public void initApplication(Application application) {
        this.application = application;
    }

    /**
     * 初始化热力SDK
     */
    @Override
    public void initContext(Context context) {

        // Returns before any setup when reporting is off, so none of the SolarEngineManager calls
        // below run.
        if (!isEnabled()){
            return;
        }

        Config config = SdkConfig2.sdkConfig;
        if (config == null){
            return;
        }

        // preInit and initialize both use config.solarEngineAppkey. reportGameInfo runs only after
        // initialize, so the super properties are set on the initialized manager.
        SolarEngineManager.getInstance().preInit(context,config.solarEngineAppkey);
        // 初始化参数
        SolarEngineConfig customConfig = new SolarEngineConfig.Builder().build();

        SolarEngineManager.getInstance().initialize(application,config.solarEngineAppkey,config.solarEngineUserId,customConfig);

        reportGameInfo(context);

        LogUtil.getInstall().d("服务开关：热力 已启动 id:"+SolarEngineManager.getInstance().getDistinctId());
    }

    /**
     * 注册上报
     */
    @Override
    public void reportRegister(Context context, String loginType, UserInfo userInfo) {
        if (!isEnabled()){
            return;
        }

        // The user number is set through login before the register event, so that event and later
        // ones are tied to this user.
        SolarEngineManager.getInstance().login(userInfo.getUserNo());

        JSONObject properties = new JSONObject();
        try {
            properties.put("nickName", userInfo.getNickname());
        } catch (JSONException ignored) {}
        // The register event carries the caller's login type, the fixed result "success" and the
        // nickname.
        SolarEngineManager.getInstance().trackAppRegister(loginType,"success",properties);

        LogUtil.getInstall().d("热力注册上报");

    }

    /**
     * 登录上报
     */
    @Override
    public void reportLogin(Context context, String loginType, UserInfo userInfo) {
        if (!isEnabled()){
            return;
        }

        // Same login call as registration, followed by two events: a first-event model and the
        // regular login event.
        SolarEngineManager.getInstance().login(userInfo.getUserNo());

        JSONObject properties = new JSONObject();
        try {
            properties.put("nickName", userInfo.getNickname());
        } catch (JSONException ignored) {}

        SEBaseFirstEventModel model = new SEBaseFirstEventModel();
        model.eventName = "appLoginUserCount";
        // checkId is the user number, the same value just passed to login.
        model.checkId = userInfo.getUserNo();
        model.customProperties = properties;

        SolarEngineManager.getInstance().trackFirstEvent(model);

        SolarEngineManager.getInstance().trackAppLogin(loginType,"success",properties);

        LogUtil.getInstall().d("热力登录上报");
    }

    @Override
    public void reportOrderCompleted(Context context, BuildOrderRequest buildOrderRequest) {
    }

    @Override
    public void reportBuildOrderLegacy(Context context, BuildOrderRequest buildOrderRequest) {

    }

    /**
     * 预订单上报
     */
    @Override
    public void reportBuildOrder(Context context, BuildOrderRequest buildOrderRequest) {

        if (!isEnabled()){
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            // The same four properties are built in reportPayOrder and reportPayingUser.
            properties.put("googleOrderId", buildOrderRequest.getGoogleOrderId());
            properties.put("roleId", buildOrderRequest.getGamersRoleId());
            properties.put("roleName", buildOrderRequest.getGamersRole());
            properties.put("serverName", buildOrderRequest.getServerName());
        } catch (JSONException ignored) {}

        // Pre-order uses the shorter track overload, ending with the fixed "101" argument. The
        // company order number and dollar price are sent with currency "USD".
        SolarEngineManager.getInstance().track(buildOrderRequest.getCompanyOrderNo(),
                buildOrderRequest.getRechargeDollarPriceNew(),"USD",
                buildOrderRequest.getPaymentMethodName(),"101",properties);

        LogUtil.getInstall().d("热力预订单上报");
    }

    /**
     * 订单完成上报
     */
    @Override
    public void reportPayOrder(Context context, BuildOrderRequest buildOrderRequest) {
        if (!isEnabled()){
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("googleOrderId", buildOrderRequest.getGoogleOrderId());
            properties.put("roleId", buildOrderRequest.getGamersRoleId());
            properties.put("roleName", buildOrderRequest.getGamersRole());
            properties.put("serverName", buildOrderRequest.getServerName());
        } catch (JSONException ignored) {}

        // The longer overload adds the resource id and product name, then the fixed 1, 1 and an
        // empty string before the properties. Order number, price and currency are the same as in
        // the pre-order report.
        SolarEngineManager.getInstance().track(buildOrderRequest.getCompanyOrderNo(),
                buildOrderRequest.getRechargeDollarPriceNew(),"USD",
                buildOrderRequest.getPaymentMethodName(),
                buildOrderRequest.getResourceId(),
                buildOrderRequest.getProductName(),
                1,1,"",properties);

        LogUtil.getInstall().d("热力订单完成上报");
    }

    /**
     * 支付用户统计上报
     */
    @Override
    public void reportPayingUser(Context context, BuildOrderRequest buildOrderRequest) {
        if (!isEnabled()){
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("googleOrderId", buildOrderRequest.getGoogleOrderId());
            properties.put("roleId", buildOrderRequest.getGamersRoleId());
            properties.put("roleName", buildOrderRequest.getGamersRole());
            properties.put("serverName", buildOrderRequest.getServerName());
        } catch (JSONException ignored) {}

        // No login call is made here, so attribution relies on whatever user an earlier login or
        // register report set.
        SEBaseFirstEventModel model = new SEBaseFirstEventModel();
        model.eventName = "appPayUserCount";
        // Keyed by the order's user number rather than the order number.
        model.checkId = buildOrderRequest.getUserNo();
        model.customProperties = properties;

        SolarEngineManager.getInstance().trackFirstEvent(model);

        LogUtil.getInstall().d("热力支付用户统计上报");
    }

    /**
     * 激活统计
     */
    @Override
    public void reportActNum(Context context, ActNumRequest actNumRequest) {
        if (!isEnabled()){
            return;
        }

        /* 常规事件上报 */
        JSONObject properties = new JSONObject();
        try {
            properties.put("time", actNumRequest.getTime());
        } catch (JSONException ignored) {}

        // A plain custom event carrying only the activation time, not a first-event model.
        SolarEngineManager.getInstance().track("appActivate",properties);

        LogUtil.getInstall().d("热力激活上报");
    }

    /**
     * 成就解锁上报
     */
    @Override
    public void reportGameEvent(GameEventInfoRequest gameEventInfoRequest) {
        if (!isEnabled()){
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("roleId", gameEventInfoRequest.getGamersRoleId());
            properties.put("roleName", gameEventInfoRequest.getGamersRole());
            properties.put("serverName", gameEventInfoRequest.getServerName());
        } catch (JSONException ignored) {}

        // checkId is not set, so it keeps whatever default SEBaseFirstEventModel has.
        SEBaseFirstEventModel model = new SEBaseFirstEventModel();
        model.customProperties = properties;
        model.eventName = "appUnlockAchievement";

        SolarEngineManager.getInstance().trackFirstEvent(model);

        LogUtil.getInstall().d("热力成就解锁上报");
    }

    /**
     * 创建角色上报
     */
    @Override
    public void reportUserGameRole(Context context, UserGameRoleRequest userGameRoleRequest) {
        if (!isEnabled()){
            return;
        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("roleId", userGameRoleRequest.getGamersRoleId());
            properties.put("roleName", userGameRoleRequest.getGamersRole());
            properties.put("serverName", userGameRoleRequest.getServerName());
        } catch (JSONException ignored) {}

        SEBaseFirstEventModel model = new SEBaseFirstEventModel();
        // checkId is the role id, so each role id is its own first-event key.
        model.checkId = userGameRoleRequest.getGamersRoleId();
        model.customProperties = properties;

        model.eventName = "appRoleCreate";

        SolarEngineManager.getInstance().trackFirstEvent(model);

        LogUtil.getInstall().d("热力角色上报");
    }

    /**
     *  广告收益上报
     */
    @Override
    public void reportAdEvent(XJAdSourceType sourceType,String platformName, XJAdType adType, String unitId, String placementId, Double ecpm, String currency) {
        if (!isEnabled()){
            return;
        }

        JSONObject jsonObject = new JSONObject();

        int resAdType;

        // 横幅广告为5，其余为1
        switch (adType) {
            case AD_TYPE_BANNER:
                resAdType=5;
                break;
            default:
                resAdType=1;
                break;
        }

        // The incoming ecpm is multiplied by 1000 before sending, so 0.002 becomes 2.0 in both the
        // event and the log line. A null ecpm throws here on unboxing.
        ecpm = ecpm*1000;

        // Falls back to the placement id when the ad unit id is null or empty. For example,
        // unitId "" with placementId "mp" gives "mp".
        String placementCode = TextUtils.isEmpty(unitId)?placementId:unitId;

        // Passes the fixed source "custom", an empty fourth argument, currency unchanged, the
        // flag true and an empty JSON object.
        SEAdImpEventModel impressionModel=new SEAdImpEventModel(platformName,"custom",resAdType,"",placementCode,ecpm,currency,true,jsonObject);
        SolarEngineManager.getInstance().trackAdImpression(impressionModel);

        LogUtil.getInstall().d("热力广告收益上报：ecpm:"+ecpm);
    }

    @Override
    public boolean isEnabled() {
        Config config = SdkConfig2.sdkConfig;
        // Only the exact string "100" enables reporting. A null config or any other status, such
        // as "1" or " 100", disables every report.
        return config != null && "100".equals(config.solarEngineStatus);
    }

    @Override
    public void reset() {

    }
}
