/*
 * Captcha request that adds a validate string and a game platform string to the GameInfo fields,
 * each with a plain getter and setter that store or return the value unchanged.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

public class CaptchaRequest extends GameInfo {
	private static final long serialVersionUID = -1345872301769035179L;
	private String validate;
	private String gamePlatform;


	public String getGamePlatform() {
		return gamePlatform;
	}

	public String getValidate() {
		return validate;
	}

	public void setGamePlatform(String gamePlatform) {
		this.gamePlatform = gamePlatform;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

}
