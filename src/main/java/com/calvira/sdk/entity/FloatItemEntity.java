/*
 * Holds one menu item's key, names, icon, link, type, status and sort value. It resolves a display
 * name from a JSON object that maps language codes to names, using SdkConfig2.defaultLanguage.
 */
package com.calvira.sdk.entity;

import android.text.TextUtils;

import com.calvira.sdk.SdkConfig2;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatItemEntity {
    public String dictKey;
    public String dictName;
    public String multilingual;
    public String icon;
    public String url;
    public int type;
    public int status;
    /**
     * A String, so any ordering by it compares text. For example, "10" sorts before "9".
     */
    public String sort;

    public String getLocalName() {
        String language = SdkConfig2.defaultLanguage;
        if (TextUtils.isEmpty(multilingual)) {
            return "";
        }
        String value = "";

        try {
            JSONObject jsonObject = new JSONObject(multilingual);
            // optString returns "" for a missing key. So for {"en":"Shop"} with the language "en"
            // the result is "Shop", and with "fr" it is "".
            value = jsonObject.optString(language);
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so callers get a RuntimeException rather than
            // the "" returned for null or empty input.
            throw new RuntimeException(e);
        }
        return value;
    }
}
