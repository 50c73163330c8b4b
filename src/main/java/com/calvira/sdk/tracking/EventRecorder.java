/*
 * Stores a tracking event as a row in the default-channel event database and, when conditions
 * allow, also sends it to the server at once. recordEvent first scans network state, then
 * serialises the properties, and inserts the row under EventDatabase.LOCK with a flag recording
 * whether an immediate send is attempted. When that flag is set, it builds an HTTP task whose
 * callback receives the new row id and runs it on the default channel's executor.
 */
package com.calvira.sdk.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calvira.sdk.StringHelper;
import com.calvira.sdk.tracking.sdk.XJTracking;

import org.json.JSONObject;

public class EventRecorder {
    public static void recordEvent(Context context, String eventName, JSONObject properties, boolean isImmediately) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any single interface in CONNECTED state counts as online; a null service or a null
        // interface array leaves this false.
        boolean hasNetwork = false;
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        hasNetwork = true;
                        break;
                    }
                }
            }
        }

        // Send right away only when online, not batching with the heartbeat, and asked to
        final boolean flush = hasNetwork && !XJTracking.SEND_DATA_WITH_HEARTBEAT && isImmediately;

        byte[] eventBytes = null;
        if (properties != null) {
            try {
                eventBytes = properties.toString().getBytes(StringHelper.decode("", ""));
            } catch (Exception e) {
                // A serialisation failure stores a null payload instead of abandoning the event.
                eventBytes = null;
            }
        }

        // Stays -1 when the insert throws, and that -1 is still handed to EventSendCallback below.
        long dbId = -1;
        try {
            ContentValues cv = new ContentValues();
            
            cv.put(StringHelper.decode("", ""), eventName);

            cv.put(StringHelper.decode("", ""), eventBytes);

            cv.put(StringHelper.decode("", ""), flush ? 1 : 0);

            final EventDatabase dbHelper = EventDatabase.getInstance(context, TrackingConfig.Channel.DEFAULT);

            // Inserts into the shared events table are serialised on one static lock.
            synchronized (EventDatabase.LOCK) {
                dbId = dbHelper.insert(dbHelper.eventsTable, cv);
            }
        } catch (Exception e) {
            String tag = StringHelper.decode("", "");
            String message = StringHelper.decode("", "") + e.getMessage();

            // Insert errors are swallowed, so the caller is never told; they are logged only in
            // debug mode.
            if (TrackingConfig.debug) {
                Log.w(tag, message);
            }
        }


        if (flush) {
            String eventPath = TrackingConfig.eventPath;
            EventSendCallback callback = new EventSendCallback(eventName, context, dbId);
            String url = TrackingConfig.serverUrl + eventPath;
            TrackingConfig.Channel channel = TrackingConfig.Channel.DEFAULT;
            // The sent body gets common properties appended, while the stored bytes were taken
            // before this, so the database row lacks them.
            if (properties == null) properties = new JSONObject();
            CommonProperties.append(properties, context);
            Runnable sendTask = HttpTask.create(url, HeaderProvider.getHeaders(), properties.toString(), callback);
            TaskExecutor.get(channel).execute(sendTask);
        }
    }
}
