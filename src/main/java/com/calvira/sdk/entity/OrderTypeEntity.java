/*
 * Pairs a display name with a filter key; in a popup list only the name shows, while the key stays
 * hidden.
 */
package com.calvira.sdk.entity;

/**
 * 订单记录的筛选类型，key 为请求中的 orderType
 */
public class OrderTypeEntity implements IPopupListEntity {

    public String name;
    public String key;

    public OrderTypeEntity(String name, String key) {
        this.name = name;
        this.key = key;
    }

    @Override
    public String getShowText() {
        return name;
    }
}
