/*
 * Order record passed between the SDK's pay flow and its requests; it is tagged with the table
 * name orderEntity and extends DefaultSdkBase. The copying constructor fills product, role,
 * server, purchase and amount fields from an XJOrderRequest, converting numbers to decimal
 * strings. Most accessors are plain. The derived ones are getAmount, which falls back to
 * rechargePrice when amount is empty, and getPayType, which defaults to "pay". The two
 * dollar-price methods turn the cent amount into yuan, for example "600" becomes 6.0.
 */
package com.calvira.sdk.http.data.request;

import android.text.TextUtils;

import com.calvira.sdk.DefaultSdkBase;
import com.calvira.sdk.TableName;
import com.calvira.sdk.base.pay.XJOrderRequest;

@TableName("orderEntity")
public class BuildOrderRequest extends DefaultSdkBase {
	private static final long serialVersionUID = 3063832063600908904L;
	private String amount; // 金额 分为单位
	private String amountRmb; // 订单金额
	private String companyGameId; // 游戏ID
	private String companyGamePid; // 游戏pid
	private String companyOrderNo; // 自定义订单号
	private String companyServerId; // 自定义服务器ID
	private String companyServerName; // 自定义服务器Name
	/**
	 * Nothing here sets this field except setRechargePrice. It is read only by getRechargePrice
	 * and by getAmount's fallback.
	 */
	@Deprecated
	private String rechargePrice; // 充值的金额,单位为分; 该字段作废;
	private String dataSignature; // 支付数据签名
	private String extra; // 透传参数
	private String googleOrderId; // 第三方支付管理系统的订单id
	private String googleProductId; // 商品id
	private String orderid; // 订单号
	/**
	 * The copying constructor does not set this flag, so it stays 0 unless setIsPerOrder is
	 * called.
	 */
	private int isPerOrder; // 是否预生成订单
	private int isUploadFinish = 0; // 上传完成状态，默认 0
	/**
	 * Starts at 101. Neither constructor changes it; only setIsNative does.
	 */
	private int isNative = 101;
	private String isSandBox; // 是否调试模式。
	private String gamersGrade; // 游戏中角色等级
	private String gamersRole; // 角色名
	private String gamersRoleId; // 角色的id
	private String loginId; // 登录的id
	private String payStatus; // 订单状态。
	private String payType; // 支付类型，为空时按 pay 处理
	private String packageName; // 游戏包名
	private String paymentMethodName; // 支付方式名称
	private String productName; // 商品名称
	private String purchaseData;
	private String purchaseState; // 支付状态
	private String purchaseTime; // 支付的时间戳
	private String purchaseToken;
	private String resourceId;
	private String serverName;
	private String serverNum; // 服务器ID
	private String grade; // 等级
	private String name;

	public BuildOrderRequest() {
	}

	/**
	 * Numbers are turned into strings by concatenating with an empty string, so an amount of 600
	 * becomes "600". Fields the source does not carry, such as packageName, loginId and the
	 * signature, stay null.
	 */
	public BuildOrderRequest(XJOrderRequest orderRequest) {
		amount = "" + orderRequest.getAmount();
		amountRmb = "" + orderRequest.getRmbAmount();

		companyOrderNo = orderRequest.getCompanyOrderNo();

		gamersRoleId = orderRequest.getGamersRoleId();
		gamersRole = orderRequest.getGamersRole();
		productName = orderRequest.getProductName();
		serverName = orderRequest.getServerName();
		serverNum = orderRequest.getServerNum();
		grade = orderRequest.getGrade();

		// The source's product id goes into resourceId, while googleProductId is left unset.
		resourceId = orderRequest.getProductId();
		extra = orderRequest.getExtra();

		// The server id and name are copied twice, into serverNum/serverName and into the company
		// fields, so both pairs start equal.
		companyServerId = orderRequest.getServerNum();
		companyServerName = orderRequest.getServerName();

		purchaseToken = orderRequest.getPurchaseToken();
		// The third-party order id goes into googleOrderId, and orderid is read back by
		// getOrderNo.
		googleOrderId = orderRequest.getThirdPartOrderId();

		orderid = orderRequest.getOrderId();
		payType = "" + orderRequest.getPayType();

		purchaseData = orderRequest.getPurchaseData();
	}

	public String getAmount() {
		// A null or empty amount returns rechargePrice instead, so setting only the deprecated
		// field still yields an amount here.
		if (TextUtils.isEmpty(amount))
			return rechargePrice;// amount 为空时使用旧字段
		return amount;
	}

	public String getAmountRmb() {
		return amountRmb;
	}

	public String getCompanyGameId() {
		return companyGameId;
	}

	public String getCompanyGamePid() {
		return companyGamePid;
	}

	public String getCompanyOrderNo() {
		return companyOrderNo;
	}

	public String getCompanyServerId() {
		return companyServerId;
	}

	public String getCompanyServerName() {
		return companyServerName;
	}

	public String getDataSignature() {
		return dataSignature;
	}

	public String getExtra() {
		return extra;
	}

	public String getGamersGrade() {
		return gamersGrade;
	}

	public String getGamersRole() {
		return gamersRole;
	}

	public String getGamersRoleId() {
		return gamersRoleId;
	}

	public String getGoogleOrderId() {
		return googleOrderId;
	}

	public String getGoogleProductId() {
		return googleProductId;
	}

	public String getGrade() {
		return grade;
	}

	public int getIsNative() {
		return isNative;
	}

	public int getIsPerOrder() {
		return isPerOrder;
	}

	public String getIsSandBox() {
		return isSandBox;
	}

	public int getIsUploadFinish() {
		return isUploadFinish;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getName() {
		return name;
	}

	/**
	 * getOrderNo and setOrderNo use the field named orderid; no field is named orderNo.
	 */
	public String getOrderNo() {
		return orderid;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPayType() {
		// A null or empty payType reads as "pay", so callers never get an empty type from this
		// getter.
		if (TextUtils.isEmpty(payType)) {
			return "pay";
		}
		return payType;
	}

	public String getPaymentMethodName() {
		return paymentMethodName;
	}

	public String getProductName() {
		return productName;
	}

	public String getPurchaseData() {
		return purchaseData;
	}

	public String getPurchaseState() {
		return purchaseState;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	/**
	 * 金额 以分为单位的 amount 换算为元后的字符串
	 * 
	 * @return
	 */
	public String getRechargeDollarPrice() {
		// Reads the amount field directly, so the rechargePrice fallback in getAmount does not
		// apply. For example "600" gives 6.0f, shown as "6.0", and "5" gives "0.05". Empty or null
		// gives "0", and non-numeric text makes Float.parseFloat throw NumberFormatException.
		if (TextUtils.isEmpty(amount)) {
			return "0";
		} else {
			return "" + Float.parseFloat(amount) / 100.0f;
		}
	}
	
	/**
	 * 金额 单位为元 
	 * 内部以分为单位,显示时换成元
	 * @return
	 */
	public double getRechargeDollarPriceNew() {
		// Same cent-to-yuan step as getRechargeDollarPrice but in double. For example "1999" gives
		// 19.99, and null, empty or text that is not a plain number gives 0.0.
		if (!TextUtils.isEmpty(amount)) {
			//金额以分为单位
			try {
				return Double.parseDouble(amount)/100.0;
			} catch (NumberFormatException e) {
				return 0.00;
			}
		} else {
			return 0.00;
		}
	}

	public String getRechargePrice() {
		return rechargePrice;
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

	public void setCompanyGamePid(String companyGamePid) {
		this.companyGamePid = companyGamePid;
	}

	public void setCompanyOrderNo(String companyOrderNo) {
		this.companyOrderNo = companyOrderNo;
	}

	public void setCompanyServerId(String companyServerId) {
		this.companyServerId = companyServerId;
	}

	public void setCompanyServerName(String companyServerName) {
		this.companyServerName = companyServerName;
	}

	public void setDataSignature(String dataSignature) {
		this.dataSignature = dataSignature;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setGamersGrade(String gamersGrade) {
		this.gamersGrade = gamersGrade;
	}

	public void setGamersRole(String gamersRole) {
		this.gamersRole = gamersRole;
	}

	public void setGamersRoleId(String gamersRoleId) {
		this.gamersRoleId = gamersRoleId;
	}

	public void setGoogleOrderId(String googleOrderId) {
		this.googleOrderId = googleOrderId;
	}

	public void setGoogleProductId(String googleProductId) {
		this.googleProductId = googleProductId;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setIsNative(int isNative) {
		this.isNative = isNative;
	}

	public void setIsPerOrder(int isPerOrder) {
		this.isPerOrder = isPerOrder;
	}

	public void setIsSandBox(String isSandBox) {
		this.isSandBox = isSandBox;
	}

	public void setIsUploadFinish(int isUploadFinish) {
		this.isUploadFinish = isUploadFinish;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderNo(String orderNo) {
		this.orderid = orderNo;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPaymentMethodName(String paymentMethodName) {
		this.paymentMethodName = paymentMethodName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPurchaseData(String purchaseData) {
		this.purchaseData = purchaseData;
	}

	public void setPurchaseState(String purchaseState) {
		this.purchaseState = purchaseState;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	/**
	 * The value passed here becomes getAmount's fallback whenever amount is empty.
	 */
	public void setRechargePrice(String dollarPrice) {
		this.rechargePrice = dollarPrice;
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
