/*
 * Adds the shared tracking fields to the caller's own JSONObject, overwriting any keys with the
 * same names.
 */
package com.calvira.sdk.tracking;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields every tracking event carries: app, channel, account and device.
 */
public class CommonProperties {

    public static void append(JSONObject properties, Context context) {
        try {
            // Android's JSONObject.put removes a key when its value is null, so an unset config
            // field is left out instead of being sent as null.
            properties.put("appKey", TrackingConfig.appKey);
            properties.put("channelId", TrackingConfig.channelId);
            properties.put("accountId", TrackingConfig.accountId);
            properties.put("oaid", TrackingConfig.oaid);
            properties.put("packageName", context.getPackageName());
            properties.put("deviceModel", Build.MODEL);
            properties.put("osVersion", Build.VERSION.RELEASE);
            // This is the time append runs, not necessarily the time the event happened.
            properties.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
    }
}
