/*
 * Turns any object into JSON with a new Gson instance on every call. Callers must treat an empty
 * result as a failure.
 */
package com.calvira.sdk;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     * 对象转成Json，失败时返回空字符串
     *
     * @param object 对象
     * @return 字符串
     */
    public static String toJson(Object object) {
        String json = "";
        try {
            json = new Gson().toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
