/*
 * Flattens an object's top-level fields to text through a Gson tree, so Gson's naming and
 * exclusion rules apply.
 */
package com.calvira.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 把一个对象的字段转成 字段名 -> 文本 的Map（值为null的字段不放入；数字保持原样，如 100 -> "100"）
 */
public class JsonParser {

    public static Map<String, String> toMap(Object object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        JsonElement tree = new Gson().toJsonTree(object);
        // A String, number or array serializes to a non-object, giving an empty map.
        if (!tree.isJsonObject()) {
            return map;
        }
        JsonObject json = tree.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                continue;
            }
            // Nested objects and arrays keep their JSON text, e.g. a list of 1 and 2 becomes
            // "[1,2]".
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }
}
