/*
 * Role-report bean: callers fill it through setters and hand it on as one object, and
 * GameEventInfoRequest reuses it unchanged. It holds two pairs of server number and name, plus the
 * role name, id and grade, all as strings.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

/**
 * 游戏角色信息：区服、角色名、角色ID、等级；createNewRole 为 true 表示本次提交的是新建的角色
 */
public class UserGameRoleRequest extends GameInfo {
	/**
	 * Fixed id for Java serialization; the sibling requests use neighbouring values ending in 2
	 * and 3.
	 */
	private static final long serialVersionUID = 2601597712853401001L;
	private String serverNum;
	private String serverName;
	private String companyServerId;
	private String companyServerName;
	private String gamersRole;
	private String gamersRoleId;
	/**
	 * The grade is kept as a String, so a level such as 12 is set as "12".
	 */
	private String gamersGrade;
	/**
	 * Defaults to false, so a role is reported as existing unless the caller sets this flag.
	 */
	private boolean createNewRole;

	public String getServerNum() {
		return serverNum;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getCompanyServerId() {
		return companyServerId;
	}

	public void setCompanyServerId(String companyServerId) {
		this.companyServerId = companyServerId;
	}

	public String getCompanyServerName() {
		return companyServerName;
	}

	public void setCompanyServerName(String companyServerName) {
		this.companyServerName = companyServerName;
	}

	public String getGamersRole() {
		return gamersRole;
	}

	public void setGamersRole(String gamersRole) {
		this.gamersRole = gamersRole;
	}

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public void setGamersRoleId(String gamersRoleId) {
		this.gamersRoleId = gamersRoleId;
	}

	public String getGamersGrade() {
		return gamersGrade;
	}

	public void setGamersGrade(String gamersGrade) {
		this.gamersGrade = gamersGrade;
	}

	public boolean isCreateNewRole() {
		return createNewRole;
	}

	public void setCreateNewRole(boolean createNewRole) {
		this.createNewRole = createNewRole;
	}
}
