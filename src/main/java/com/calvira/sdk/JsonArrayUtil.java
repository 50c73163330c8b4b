/*
 * Reads a named JSON array field as a list of strings; getStringArray turns that list into an
 * array. Both return null when the field is missing or is not an array, or when any element can't
 * be read as a string.
 */
package com.calvira.sdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayUtil {

    private static final String TAG = "com.calvira.sdk.JsonArrayUtil";

    public static String[] getStringArray(final JSONObject json, final String name) {
        final List<String> stringList = getStringList(json, name);
        return stringList == null ? null : stringList.toArray(new String[stringList.size()]);
    }

    public static List<String> getStringList(final JSONObject json, final String name) {
        // optJSONArray gives null both for a missing key and for a value that is not an array.
        final JSONArray array = json.optJSONArray(name);
        if (array == null) {
            return null;
        }
        final List<String> stringList = new ArrayList<String>(array.length());
        for (int i = 0; i < array.length(); i++) {
            try {
                stringList.add(array.getString(i));
            } catch (final JSONException e) {
                Logger.d(TAG, name + " has no mapping in json, returning null array");
                // One unreadable element discards the whole result instead of skipping just that
                // element.
                return null;
            }
        }
        return stringList;
    }

}
