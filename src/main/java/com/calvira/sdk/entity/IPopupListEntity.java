/*
 * Each item supplies, through getShowText, the text that the list displays.
 */
package com.calvira.sdk.entity;

/**
 * 弹出列表（PopupListAdapter）中的一项
 */
public interface IPopupListEntity {
    String getShowText();
}
