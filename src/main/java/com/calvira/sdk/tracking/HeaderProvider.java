/*
 * Builds a new mutable map on each call, holding only the JSON UTF-8 Content-Type header.
 */
package com.calvira.sdk.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of a tracking request.
 */
public class HeaderProvider {

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }
}
