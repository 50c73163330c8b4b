/*
 * Forwards SDK events to Adjust when SdkConfig2.adjustStatus (config adjustStatus) is exactly "100".
 * initApplication starts Adjust with an app token taken from manifest meta-data, and the resume and
 * pause hooks feed Adjust's session tracking. Each report method checks isEnabled first, then reads
 * its own event token from a SdkConfig2 field and returns silently if that token is empty. Otherwise
 * it builds an AdjustEvent with string callback parameters and sends it through Adjust.trackEvent.
 * Ad revenue takes a separate AdjustAdRevenue path.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.calvira.sdk.base.ads.XJAdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.data.request.ActNumRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.GameEventInfoRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

class AdjustTracker extends SdkLifecycleHandler {

    @Override
    public boolean isEnabled() {
        // equals is called on adjustStatus, so it must be non-null; any other value disables every
        // report below.
        return SdkConfig2.adjustStatus.equals("100");
    }

    @Override
    public void initApplication(Application application) {
        // The meta-data value is stored in SdkConfig2.adjustAppToken and used as the Adjust app
        // token. This runs whether or not isEnabled is true, always in production with verbose
        // logging.
        SdkConfig2.adjustAppToken = MetaDataUtil.getMetaData(application,"adjustAppKey");
        // appToken为Adjust的参数
        String appToken = SdkConfig2.adjustAppToken;
        // 获取环境变量
        final String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        // 获取Adjust参数的配置
        AdjustConfig config = new AdjustConfig(
                application,
                appToken,
                environment);
        // 日志打印
        LogUtil.getInstall().d("adjust","当前模式是：" + environment.toUpperCase());
        // 通过配置再config中配置日志级别
        config.setLogLevel(LogLevel.VERBOSE);
        // 初始化Adjust
        Adjust.initSdk(config);
    }

    @Override
    public void initContext(Context context) {
        if(!isEnabled()){
            return;
        }
        LogUtil.getInstall().d("服务开关：adjust 已启动");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Forwarded so Adjust can see session start and end; unlike the reports, this is not gated
        // by isEnabled.
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        Adjust.onPause();
    }

    @Override
    public void reportLogin(Context context, String loginType, UserInfo userInfo) {
        if(!isEnabled()){
            return;
        }
        // A null or empty adjustLoginEventCode means no login event is configured, so nothing is sent.
        String eventToken = SdkConfig2.adjustLoginEventCode;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        // Prefixing with "" turns a null value into the text "null"; a user with no login name,
        // for example, reports loginName "null".
        event.addCallbackParameter("title", ""+loginType);
        event.addCallbackParameter("lastLoginTime", ""+userInfo.getLastLoginTime());
        event.addCallbackParameter("loginName", ""+userInfo.getLoginName());
        event.addCallbackParameter("userNo", ""+userInfo.getUserNo());
        event.addCallbackParameter("gameName", ""+userInfo.getGameName());
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust登录上报");
    }

    @Override
    public void reportRegister(Context context, String loginType, UserInfo userInfo) {
        if(!isEnabled()){
            return;
        }
        // Registration uses adjustRegisterEventCode and a fixed registration title, and unlike reportLogin it
        // omits lastLoginTime.
        String eventToken = this.isEnabled()?SdkConfig2.adjustRegisterEventCode:null;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("title", "注册");
        event.addCallbackParameter("loginName", ""+userInfo.getLoginName());
        event.addCallbackParameter("userNo", ""+userInfo.getUserNo());
        event.addCallbackParameter("gameName", ""+userInfo.getGameName());
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust注册上报");
    }

    @Override
    public void reportAdEvent(XJAdSourceType sourceType, String platformName, XJAdType adType, String unitId, String placementId, Double amount, String currency) {
        if(!isEnabled()){
            return;
        }
        AdjustAdRevenue adRevenue ;
        String adTypeLabel = "";
        // Only AD_TYPE_BANNER gets the banner label; every other XJAdType is labelled as a
        // rewarded video ad.
        switch (adType){
            case AD_TYPE_BANNER:
                adTypeLabel = "banner广告";
                break;
            default:
                adTypeLabel = "激励视频广告";
                break;
        }
        // Any source type other than TOPON and ADMOB keeps applovin_max_sdk as the source.
        String source = "applovin_max_sdk";
        switch (sourceType){
            case AD_SOURCE_TYPE_TOPON:
                source = "topon_sdk";
                break;
            case AD_SOURCE_TYPE_ADMOB:
                source = "admob_sdk";
                break;
        }

        adRevenue = new AdjustAdRevenue(source);
        // amount and currency pass straight to Adjust. The ad-type label is sent as the network,
        // unitId as the unit and placementId as the placement.
        adRevenue.setRevenue(amount, currency);
        //设置广告收益的源
        adRevenue.setAdRevenueNetwork(adTypeLabel);
        //设置广告收益的单位
        adRevenue.setAdRevenueUnit(unitId);
        //设置广告收益的展示类型
        adRevenue.setAdRevenuePlacement(placementId);

        Adjust.trackAdRevenue(adRevenue);
    }

    @Override
    public void reportGameEvent(GameEventInfoRequest request) {
        if(!isEnabled()){
            return;
        }
        // Game events use adjustUnlockAchievementCode. The request values are passed without the "" prefix, so Adjust
        // receives them exactly as returned.
        String eventToken = SdkConfig2.adjustUnlockAchievementCode;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("gameRole", request.getGamersRole());
        event.addCallbackParameter("gameRoleId", request.getGamersRoleId());
        event.addCallbackParameter("serverName", request.getServerName());
        event.addCallbackParameter("serverId", request.getServerNum());
        event.addCallbackParameter("loginName", request.getLoginName());
        event.addCallbackParameter("level", request.getGamersGrade());
        // userNo comes from SdkConfig2.userNo, as in the other reports, not from the
        // request.
        event.addCallbackParameter("userNo", ""+SdkConfig2.userNo);
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust成就解锁上报");
    }

    @Override
    public void reset() {

    }

    @Override
    public void reportPayingUser(Context context, BuildOrderRequest buildOrderRequest) {
        if(!isEnabled()){
            return;
        }
        // adjustPayUserCountCode selects this event. firstPayTime is the reporting time in epoch milliseconds,
        // not a time from the order.
        String eventToken = SdkConfig2.adjustPayUserCountCode;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("title", "消费用户统计");
        event.addCallbackParameter("firstPayTime", ""+System.currentTimeMillis());
        event.addCallbackParameter("loginName", ""+SdkConfig2.loginName);
        event.addCallbackParameter("userNo", ""+SdkConfig2.userNo);
        event.addCallbackParameter("orderId", ""+buildOrderRequest.getGoogleOrderId());
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust支付用户统计上报");
    }

    @Override
    public void reportActNum(Context context, ActNumRequest actNumRequest) {
        if(!isEnabled()){
            return;
        }
        // Activation uses adjustActiveEventCode and sends only introduction and userNo.
        String eventToken = SdkConfig2.adjustActiveEventCode;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("title", "激活");
        event.addCallbackParameter("introduction", ""+actNumRequest.getIntroduction());
        event.addCallbackParameter("userNo", ""+SdkConfig2.userNo);
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust激活上报");
    }

    @Override
    public void reportBuildOrder(Context context, BuildOrderRequest orderRequest) {
        if(!isEnabled()){
            return;
        }
        String eventToken = SdkConfig2.adjustPurchaseEventCode;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("title", "支付订单");
        event.addCallbackParameter("OrderId",  orderRequest.getGoogleOrderId());
        event.addCallbackParameter("ProductId",  orderRequest.getGoogleProductId());
        event.addCallbackParameter("purchaseToken",  orderRequest.getPurchaseToken());
        event.addCallbackParameter("packageName",  orderRequest.getPackageName());
        event.addCallbackParameter("purchaseTime",  orderRequest.getPurchaseTime());
        event.addCallbackParameter("purchaseState",  orderRequest.getPurchaseState());
        event.addCallbackParameter("userNo",  "" + SdkConfig2.userNo);
        // The company order number becomes the Adjust order id, which lets Adjust drop a repeated
        // report of the same order.
        event.setOrderId(orderRequest.getCompanyOrderNo());
        // rechargeDollarPrice is always taken as USD. An amount that is not a plain number has no
        // price, so the event is sent without revenue.
        try {
            event.setRevenue(Double.parseDouble(orderRequest.getRechargeDollarPrice()), "USD");
        } catch (NumberFormatException ignored) {}
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust支付订单上报");
    }

    @Override
    public void reportPayOrder(Context context, BuildOrderRequest orderRequest) {
        isEnabled();
    }

    @Override
    public void reportBuildOrderLegacy(Context context, BuildOrderRequest buildOrderRequest) {

    }

    @Override
    public void reportOrderCompleted(Context context, BuildOrderRequest orderRequest) {
        if(!isEnabled()){
            return;
        }
        // adjustPayConsumeEventCode selects the consumed-order event; only userNo is attached.
        String eventToken = SdkConfig2.adjustPayConsumeEventCode;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("title", "订单已消费");
        event.addCallbackParameter("userNo", ""+SdkConfig2.userNo);
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust消费成功上报");
    }

    @Override
    public void reportUserGameRole(Context context, UserGameRoleRequest userGameRole) {
        if(!isEnabled()){
            return;
        }
        // Role submission uses adjustSubmitRoleEventCode with the same parameters as reportGameEvent.
        String eventToken = SdkConfig2.adjustSubmitRoleEventCode;
        if (TextUtils.isEmpty(eventToken)){
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        event.addCallbackParameter("gameRole", userGameRole.getGamersRole());
        event.addCallbackParameter("gameRoleId", userGameRole.getGamersRoleId());
        event.addCallbackParameter("serverName", userGameRole.getServerName());
        event.addCallbackParameter("serverId", userGameRole.getServerNum());
        event.addCallbackParameter("loginName", userGameRole.getLoginName());
        event.addCallbackParameter("level", userGameRole.getGamersGrade());
        event.addCallbackParameter("userNo", ""+SdkConfig2.userNo);
        Adjust.trackEvent(event);
        LogUtil.getInstall().d("Adjust提交角色上报");
    }

}
