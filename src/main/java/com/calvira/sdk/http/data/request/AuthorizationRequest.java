/*
 * Authorization request bean that adds asset file name, full-screen flag, OAID data, platform
 * type, remark and screen type to the GameInfo fields. Every accessor stores or returns its field
 * unchanged. The string fields stay null until set, and platformType stays 0.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

/**
 * 
 * 认证实体类
 * 
 */
public class AuthorizationRequest extends GameInfo {
	private static final long serialVersionUID = -5378867118514257258L;
	private String assetFileName;
	private String fullScreen;
	private String oaid;
	private String oaidLibraryString;
	private int platformType;
	private String remark;
	private String screentype;

	public AuthorizationRequest() {
	}

	public String getAssetFileName() {
		return assetFileName;
	}

	public String getFullScreen() {
		return fullScreen;
	}

	/**
	 * Overrides the GameInfo accessor, so even through a GameInfo reference a caller reads this
	 * class's own oaid field.
	 */
	@Override
	public String getOaid() {
		return oaid;
	}

	public String getOaidLibraryString() {
		return oaidLibraryString;
	}

	public int getPlatformType() {
		return platformType;
	}

	public String getRemark() {
		return remark;
	}

	public String getScreentype() {
		return screentype;
	}

	public void setAssetFileName(String assetFileName) {
		this.assetFileName = assetFileName;
	}

	public void setFullScreen(String fullScreen) {
		this.fullScreen = fullScreen;
	}

	/**
	 * Writes only this class's oaid field; any storage GameInfo keeps for the same value is not
	 * touched by this override.
	 */
	@Override
	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public void setOaidLibraryString(String oaidLibraryString) {
		this.oaidLibraryString = oaidLibraryString;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScreentype(String screentype) {
		this.screentype = screentype;
	}
}
