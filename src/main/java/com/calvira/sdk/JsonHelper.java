/*
 * Parses JSON array text into a typed list.
 */
package com.calvira.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON数组文本转成列表；空文本或"null"得到空列表
 */
public class JsonHelper {

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // getParameterized builds List<clazz>, so elements become clazz objects rather than
        // generic maps.
        List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list == null ? new ArrayList<T>() : list;
    }
}
