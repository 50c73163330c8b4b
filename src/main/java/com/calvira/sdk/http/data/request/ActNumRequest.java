/*
 * Request bean that adds device model, IP, message, phone, system version and time strings to the
 * GameInfo fields it inherits. Each field is only stored and returned by its getter and setter,
 * with no checks, defaults or conversion, so unset fields stay null. Field names are all
 * lower-case, such as devicemodel and systemversion.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

public class ActNumRequest extends GameInfo {
	private static final long serialVersionUID = 4845865293500471335L;
	private String devicemodel;
	private String ip;
	private String message;
	private String phone;
	private String systemversion;
	private String time;

	public String getDevicemodel() {
		return devicemodel;
	}

	public String getIp() {
		return ip;
	}

	public String getMessage() {
		return message;
	}

	public String getPhone() {
		return phone;
	}

	public String getSystemversion() {
		return systemversion;
	}

	public String getTime() {
		return time;
	}

	public void setDevicemodel(String devicemodel) {
		this.devicemodel = devicemodel;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSystemversion(String systemversion) {
		this.systemversion = systemversion;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
}
