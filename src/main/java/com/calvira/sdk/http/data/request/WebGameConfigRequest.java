/*
 * Adds nothing to GameInfo; only its serialVersionUID differs from the other requests.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

/**
 * 获取H5支付页面地址的请求，只带公共的游戏信息
 */
public class WebGameConfigRequest extends GameInfo {
	private static final long serialVersionUID = 2601597712853401003L;
}
