/*
 * Base for SDK integrations that receive activity lifecycle callbacks and reporting calls for
 * orders, game roles, user info, ad events and game events. Every lifecycle callback calls
 * isEnabled and discards the result, so only effects inside a subclass's isEnabled matter there.
 * The activity field tracks the most recently created activity, and subclasses supply all
 * reporting behaviour through the abstract methods.
 */
package com.calvira.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calvira.sdk.base.ads.XJAdSourceType;
import com.calvira.sdk.base.ads.XJAdType;
import com.calvira.sdk.entity.UserInfo;
import com.calvira.sdk.http.data.request.ActNumRequest;
import com.calvira.sdk.http.data.request.BuildOrderRequest;
import com.calvira.sdk.http.data.request.GameEventInfoRequest;
import com.calvira.sdk.http.data.request.UserGameRoleRequest;

abstract class SdkLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by each onActivityCreated and cleared by the destruction of any activity, not only the
     * stored one, so subclasses must expect null.
     */
    protected Activity activity;

    public abstract void reportActNum(Context context, ActNumRequest request);

    public abstract void reportRegister(Context context, String loginType, UserInfo userInfo);


    @Deprecated
    public abstract void reportBuildOrderLegacy(Context context, BuildOrderRequest request);


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        // The return value is ignored here and in every callback below.
        isEnabled();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        isEnabled();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        isEnabled();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isEnabled();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        isEnabled();

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared before isEnabled runs, so a subclass sees null during this call.
        this.activity = null;
        isEnabled();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        isEnabled();
    }


    public abstract void reset();

    public abstract boolean isEnabled();

    public abstract void initApplication(Application application);

    public abstract void initContext(Context context);

    public abstract void reportBuildOrder(Context context, BuildOrderRequest request);

    public abstract void reportUserGameRole(Context context, UserGameRoleRequest request);

    public abstract void reportLogin(Context context, String loginType, UserInfo userInfo);

    @Deprecated
    public abstract void reportPayingUser(Context context, BuildOrderRequest request);

    public abstract void reportPayOrder(Context context, BuildOrderRequest request);

    public abstract void reportOrderCompleted(Context context, BuildOrderRequest request);

    public abstract void reportAdEvent(XJAdSourceType adSourceType, String platformName, XJAdType adType, String unitId, String placementId, Double revenue, String currency);

    /**
     * Default does nothing, so only subclasses that report game events override it.
     */
    public void reportGameEvent(GameEventInfoRequest gameInfoReportRequest) {
    }
}
