/*
 * An event handler for an outside tracking service that no library of this build serves (HotCloud,
 * Toutiao, GISM: see its subclasses). While the subclass's config switch is "100", each event it
 * would report is logged under the service's name; otherwise nothing happens.
 */
package com.calvira.sdk;

import android.app.Application;
import android.content.Context;

import com.calvira.sdk.base.ads.XJAdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.base.log.LogUtil;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.data.request.ActNumRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.GameEventInfoRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

/**
 * Subclasses give only the service name and isEnabled; each event method here funnels into report,
 * and the two empty overrides log nothing.
 */
abstract class LoggedServiceHandler extends SdkLifecycleHandler {

    /** The service's name in the log. */
    private final String service;

    LoggedServiceHandler(String service) {
        this.service = service;
    }

    /**
     * isEnabled is asked on every event, not cached, so a change to the subclass's switch applies
     * from the next event.
     */
    private void report(String event) {
        if (isEnabled()) {
            // The line joins name, event and "上报" with no spaces: for GISM a login gives
            // "GISM登录上报".
            LogUtil.getInstall().d(service + event + "上报");
        }
    }

    @Override
    public void initApplication(Application application) {
    }

    /**
     * Initialisation is reported once a Context is given, not at Application start.
     */
    @Override
    public void initContext(Context context) {
        report("初始化");
    }

    @Override
    public void reportActNum(Context context, ActNumRequest request) {
        report("激活");
    }

    @Override
    public void reportRegister(Context context, String loginType, UserInfo userInfo) {
        report("注册");
    }

    @Override
    public void reportLogin(Context context, String loginType, UserInfo userInfo) {
        report("登录");
    }

    /**
     * An order build is logged by reportBuildOrder; this hook logs nothing, so one order build
     * that reaches both hooks is logged once.
     */
    @Override
    public void reportBuildOrderLegacy(Context context, BuildOrderRequest request) {
    }

    @Override
    public void reportBuildOrder(Context context, BuildOrderRequest request) {
        report("支付订单");
    }

    @Override
    public void reportPayingUser(Context context, BuildOrderRequest request) {
        report("支付用户统计");
    }

    @Override
    public void reportPayOrder(Context context, BuildOrderRequest request) {
        report("订单完成");
    }

    @Override
    public void reportOrderCompleted(Context context, BuildOrderRequest request) {
        report("订单已消费");
    }

    @Override
    public void reportUserGameRole(Context context, UserGameRoleRequest request) {
        report("提交角色");
    }

    @Override
    public void reportGameEvent(GameEventInfoRequest request) {
        report("成就解锁");
    }

    /**
     * Ad revenue is logged without its amount or currency; only the event name reaches the log.
     */
    @Override
    public void reportAdEvent(XJAdSourceType adSourceType, String platformName, XJAdType adType, String unitId, String placementId, Double revenue, String currency) {
        report("广告收益");
    }

    /**
     * A reset is logged as a logout event.
     */
    @Override
    public void reset() {
        report("登出");
    }
}
