/*
 * Serializes a collection to JSON with Gson, but returns an empty string instead of "[]" for an
 * empty collection; a null collection throws NullPointerException.
 */
package com.calvira.sdk;

import com.google.gson.Gson;

import java.util.Collection;

// CollectionJsonUtil.java 是一个JSON工具类，提供JSON序列化功能
// 主要用于将集合对象转换为JSON字符串

public class CollectionJsonUtil {
    // 将集合对象转换为JSON字符串
    // 参数：collection 是要转换的集合对象
    // 返回值：转换后的JSON字符串，如果集合为空则返回空字符串
    public static <T> String toJson(Collection<T> collection) {
        // 如果集合为空，返回空字符串
        if (collection.isEmpty()) {
            return "";
        }
        // 使用Gson库将集合转换为JSON字符串
        return new Gson().toJson(collection);
    }
}
