/*
 * Feedback request that exposes device, date, question, title, type, game and version details as
 * public fields on top of GameInfo, with no accessors.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

public class FeedbackRequest extends GameInfo {
	public String devicemodel; //设备型号
	public String feedbackDate; //反馈日期
	public String feedbackQuestion; //问题反馈
	public String feedbackTitle; //反馈标题
	public String feedbackType; //反馈类型
	public String gamePid; //接入游戏的pid
	public String gameVersion; //游戏版本
	public String ip; //用户的ip地址
	public String sdkVersion; //Sdk版本号
	public String systemVersion; //用户平台的系统版本号
}
