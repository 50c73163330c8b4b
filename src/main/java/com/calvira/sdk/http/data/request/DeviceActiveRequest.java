/*
 * Device activation request that adds device, game and SDK details to the GameInfo fields: model,
 * game pid and version, guid, IP, simulator flag, message, phone, SDK and system versions, and
 * time. Every accessor stores or returns its field unchanged, so unset fields stay null. The
 * simulator flag is a String rather than a boolean. Names are camel-cased, such as deviceModel and
 * systemVersion, unlike the lower-case names in ActNumRequest.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

public class DeviceActiveRequest extends GameInfo {
	private static final long serialVersionUID = 4845865293500471335L;
	private String deviceModel; // 设备名称
	private String gamePid;
	private String gameVersion;
	private String guid;
	private String ip;
	/**
	 * Held as text, so any value format is up to the code that sets it; nothing here checks it.
	 */
	private String isSimulator; // 是否模拟器
	private String message; // 备注
	private String phone; // 手机号
	private String sdkVersion; // Sdk版本号
	private String systemVersion;
	private String time;

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getGamePid() {
		return gamePid;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public String getGuid() {
		return guid;
	}

	public String getIp() {
		return ip;
	}
	
	public String getIsSimulator() {
		return isSimulator;
	}

	public String getMessage() {
		return message;
	}

	public String getPhone() {
		return phone;
	}
	
	public String getSdkVersion() {
		return sdkVersion;
	}
	
	public String getSystemVersion() {
		return systemVersion;
	}

	public String getTime() {
		return time;
	}

	/**
	 * The parameter is named devicemodel but it is stored into the camel-cased deviceModel field.
	 */
	public void setDeviceModel(String devicemodel) {
		this.deviceModel = devicemodel;
	}

	public void setGamePid(String gamePid) {
		this.gamePid = gamePid;
	}
	
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public void setIsSimulator(String isSimulator) {
		this.isSimulator = isSimulator;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;		
	}
	
	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
