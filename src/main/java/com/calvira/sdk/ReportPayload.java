/*
 * Contract for a reportable event: its name and its JSON form.
 */
package com.calvira.sdk;

import org.json.JSONObject;

public interface ReportPayload {
    String getEventName();

    JSONObject toJson();
}
