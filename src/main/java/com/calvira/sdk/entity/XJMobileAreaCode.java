/*
 * Popup-list entry whose text is a plus sign and the area code, followed by the name when the name
 * is not null.
 */
package com.calvira.sdk.entity;

/**
 * 手机区号，来自配置 mobileAreaCodes（JSON 数组）
 */
public class XJMobileAreaCode implements IPopupListEntity {
    public String areaCode;
    public String name;

    @Override
    public String getShowText() {
        // Example: areaCode 852 with a null name shows "+852". An empty name is not null, so it
        // still adds a trailing space.
        return name == null ? "+" + areaCode : "+" + areaCode + " " + name;
    }
}
