package com.calvira.sdk.tracking.sdk;

import android.app.Application;
import android.content.Context;

import com.calvira.sdk.SdkConfig2;
import com.calvira.sdk.tracking.EventRecorder;
import com.calvira.sdk.tracking.TrackingConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The tracking cloud: each event is recorded by EventRecorder (stored, and sent to the tracking
 * server at config trackingcloudStatusUrl). Events before initWithKeyAndChannelId are dropped.
 */
public class XJTracking {

    /**
     * When true, events wait for a batch send instead of going out one by one.
     */
    public static boolean SEND_DATA_WITH_HEARTBEAT = false;

    private static Context context;

    public static void initWithKeyAndChannelId(Application application, String appKey, CalviRaInitParam param, String channelId, boolean debug) {
        context = application;
        TrackingConfig.appKey = appKey;
        TrackingConfig.channelId = channelId;
        TrackingConfig.oaid = param.oaid;
        TrackingConfig.debug = debug;
        TrackingConfig.serverUrl = SdkConfig2.trackingCloudUrl;
    }

    public static void setAccountID(String accountId) {
        TrackingConfig.accountId = accountId;
    }

    public static void setEvent(String eventName) {
        setEvent(eventName, null);
    }

    public static void setEvent(String eventName, Map<String, Object> attributes) {
        if (context == null) {
            return;
        }
        JSONObject properties = attributes == null ? new JSONObject() : new JSONObject(attributes);
        try {
            properties.put("event", eventName);
        } catch (JSONException ignored) {
        }
        EventRecorder.recordEvent(context, eventName, properties, true);
    }
}
