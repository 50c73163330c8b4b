/*
 * H5 order request that adds amount, RMB amount, game id, company order number, login id, role,
 * product, resource, extra and server fields to the GameInfo fields. Every accessor stores or
 * returns its value as given: amounts stay strings, with no cent-to-yuan step and no fallback like
 * BuildOrderRequest's. productId and resourceId are separate fields, and nothing copies one into
 * the other. The company server id and name are likewise independent of serverNum and serverName.
 * Every field is null until its setter is called.
 */
package com.calvira.sdk.http.data.request;

import com.calvira.sdk.GameInfo;

/**
 * 
 * H5 订单请求实体类
 * 
 */
public class H5OrderRequest extends GameInfo {
	private static final long serialVersionUID = 8219431891020331411L;
	private String amount;
	private String amountRmb;
	private String companyGameId;
	/**
	 * The field name starts with a capital letter while its accessors use companyOrderNo. Code
	 * that reads fields directly by name therefore sees CompanyOrderNo, and code going through the
	 * getter sees companyOrderNo.
	 */
	private String CompanyOrderNo;
	private String loginId;
	private String gamersRole;
	private String gamersRoleId;
	private String productId;
	private String resourceId;
	private String productName;
	private String extra;
	private String serverName;
	private String companyServerId;
	private String companyServerName;
	private String serverNum;

	public String getAmount() {
		return amount;
	}

	public String getAmountRmb() {
		return amountRmb;
	}

	public String getCompanyGameId() {
		return companyGameId;
	}

	public String getCompanyOrderNo() {
		return CompanyOrderNo;
	}

	public String getCompanyServerId() {
		return companyServerId;
	}

	public String getCompanyServerName() {
		return companyServerName;
	}

	public String getExtra() {
		return extra;
	}

	public String getGamersRole() {
		return gamersRole;
	}

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerNum() {
		return serverNum;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmountRmb(String amountRmb) {
		this.amountRmb = amountRmb;
	}

	public void setCompanyGameId(String companyGameId) {
		this.companyGameId = companyGameId;
	}

	/**
	 * No this. prefix is needed because the parameter's lower-case name differs from the
	 * capitalised field name.
	 */
	public void setCompanyOrderNo(String companyOrderNo) {
		CompanyOrderNo = companyOrderNo;
	}

	public void setCompanyServerId(String companyServerId) {
		this.companyServerId = companyServerId;
	}

	public void setCompanyServerName(String companyServerName) {
		this.companyServerName = companyServerName;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setGamersRole(String gamersRole) {
		this.gamersRole = gamersRole;
	}

	public void setGamersRoleId(String gamersRoleId) {
		this.gamersRoleId = gamersRoleId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerNum(String serverNum) {
		this.serverNum = serverNum;
	}

}
