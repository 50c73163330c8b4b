/*
 * Fans each SDK lifecycle, payment, role, login and ad event out to a fixed list of six handlers,
 * and for some events calls the CalviraSdk instance as a last step. It is itself an
 * SdkLifecycleHandler, so callers use one object instead of the whole list, and AdsManager sends
 * ad impressions here. The handlers are built once, in the private constructor, on the first
 * getInstance. Calls run in list order on the caller's thread, and an exception from any handler
 * stops the remaining handlers and the trailing CalviraSdk call.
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

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher extends SdkLifecycleHandler {

    /**
     * Created lazily by getInstance using a plain null check, with no locking.
     */
    private static EventDispatcher instance;

    /**
     * Fixed at construction. Order matters because every event visits the handlers first to last,
     * with AnalyticsTracker last.
     */
    private List<SdkLifecycleHandler> listeners = new ArrayList<>();

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * A handler receives events only if it is added here; the list is private and nothing adds or
     * removes handlers later.
     */
    private EventDispatcher() {

        listeners.add(new AdjustTracker());
        listeners.add(new PartnerEventHandler());
        listeners.add(new ChannelEventHandler());
        listeners.add(new SolarEngineReporter());
        listeners.add(new PlatformEventHandler());
        listeners.add(new AnalyticsTracker());

    }

    @Override
    public void initApplication(Application application) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.initApplication(application);
        }
        // Runs after all handlers, so the handlers see the Application before the CalviraSdk
        // instance is attached to it.
        CalviraSdk.InstanceHolder.getInstance().attachApplication(application);
    }

    @Override
    public void initContext(Context context) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.initContext(context);
        }
        // Likewise runs only after every handler has received the context.
        CalviraSdk.InstanceHolder.getInstance().init(context);
    }

    @Override
    public void reportPayingUser(Context context, BuildOrderRequest buildOrderRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportPayingUser(context, buildOrderRequest);
        }
    }

    @Override
    public void reportBuildOrder(Context context, BuildOrderRequest buildOrderRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportBuildOrder(context, buildOrderRequest);
        }
    }

    @Override
    public void reportOrderCompleted(Context context, BuildOrderRequest buildOrderRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportOrderCompleted(context, buildOrderRequest);
        }
        // Completed orders are also submitted to CalviraSdk under the fixed name "click_pay". The
        // old, legacy, plain build-order and pay-order reports get no such call.
        CalviraSdk.InstanceHolder.getInstance().submitOrder("click_pay", buildOrderRequest);
    }

    @Override
    public void reportBuildOrderLegacy(Context context, BuildOrderRequest buildOrderRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportBuildOrderLegacy(context, buildOrderRequest);
        }
    }

    @Override
    public void reportPayOrder(Context context, BuildOrderRequest buildOrderRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportPayOrder(context, buildOrderRequest);
        }
    }

    @Override
    public void reportActNum(Context context, ActNumRequest actNumRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportActNum(context, actNumRequest);
        }
    }

    @Override
    public void reportAdEvent(XJAdSourceType adSourceType, String platformName, XJAdType xjAdType, String unitId, String networkType, Double revenue, String currency) {
        for (SdkLifecycleHandler handler : listeners) {
            // Arguments are passed on unchanged. In AdsManager's callbacks, networkType carries
            // the impression's placementId and revenue carries its amount.
            handler.reportAdEvent(adSourceType, platformName, xjAdType, unitId, networkType, revenue, currency);
        }
    }

    @Override
    public void reportUserGameRole(Context context, UserGameRoleRequest gameRoleRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportUserGameRole(context, gameRoleRequest);
        }
        // The CalviraSdk call is keyed by the request's gamersRoleId, so gameRoleRequest must be
        // non-null here.
        CalviraSdk.InstanceHolder.getInstance().submitGameRole(gameRoleRequest.getGamersRoleId(),gameRoleRequest);
    }

    @Override
    public void reportGameEvent(GameEventInfoRequest gameEventInfoRequest) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportGameEvent(gameEventInfoRequest);
        }
    }

    @Override
    public void reportLogin(Context context, String loginType, UserInfo currentUser) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportLogin(context, loginType, currentUser);
        }
        // currentUser must be non-null, because getLoginName is dereferenced after the handlers
        // run. reportLogin pairs with CalviraSdk.login, while reportRegister below pairs with
        // register.
        CalviraSdk.InstanceHolder.getInstance().login(currentUser.getLoginName(),loginType);
    }

    @Override
    public void reportRegister(Context context, String registerType, UserInfo currentUser) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reportRegister(context, registerType, currentUser);
        }
        // Same non-null rule as reportLogin; the login name and register type go to
        // CalviraSdk.register.
        CalviraSdk.InstanceHolder.getInstance().register(currentUser.getLoginName(),registerType);
    }

    @Override
    public void reset() {
        for (SdkLifecycleHandler handler : listeners) {
            handler.reset();
        }
    }

    /**
     * Reports false for the dispatcher itself. No loop here checks any handler's isEnabled, so
     * each handler decides for itself whether to act.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * XJGame.onConfigurationChanged; no handler reacts to a configuration change.
     */
    public void onConfigurationChanged() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity callbacks are forwarded with no extra CalviraSdk step.
        for (SdkLifecycleHandler handler : listeners) {
            handler.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (SdkLifecycleHandler handler : listeners) {
            handler.onActivityDestroyed(activity);
        }
    }
}
