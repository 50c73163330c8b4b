/*
 * Gift code request exposing the check type and the code as public fields on top of GameInfo.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

public class GameActivationCodeRequest extends GameInfo {
	public String checkType; //校验类型
	public String activationCode; //礼包兑换码
}
