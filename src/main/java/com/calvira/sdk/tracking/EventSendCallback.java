package com.calvira.sdk.tracking;

import android.content.Context;
import android.util.Log;

/**
 * The answer to one event sent: a stored event the server took is deleted; any other stays stored.
 */
public class EventSendCallback {

    private final String eventName;
    private final Context context;
    private final long dbId;

    public EventSendCallback(String eventName, Context context, long dbId) {
        this.eventName = eventName;
        this.context = context;
        this.dbId = dbId;
    }

    void onResponse(int httpCode) {
        if (httpCode / 100 != 2) {
            onFailure("HTTP " + httpCode);
            return;
        }
        if (dbId >= 0) {
            EventDatabase.getInstance(context, TrackingConfig.Channel.DEFAULT).delete(dbId);
        }
    }

    void onFailure(String reason) {
        if (TrackingConfig.debug) {
            Log.w("XJTracking", eventName + " not sent: " + reason);
        }
    }
}
