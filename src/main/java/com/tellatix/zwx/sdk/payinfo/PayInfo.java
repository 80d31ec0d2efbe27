/*
 * Mutable holder for one payment's values. ThirdActivity fills it from the trimmed trade map,
 * ZPaySelectDlg reads the name and money for display, and it is passed to PayRequestManager for
 * the request. Fields start as null until a setter runs.
 */
package com.tellatix.zwx.sdk.payinfo;

/**
 * 支付信息存储实体类
 * 
 * 
 */
public class PayInfo {

	/**
	 * Each field holds the trimmed string from the trade-map key of the matching ZPayApi constant.
	 */
	private        String channelId;

    private        String pricePointId;

    private        String appId;

    private        String qd;

    private        String key;

    private        String cpParam;

    /**
     * Amount in fen as a decimal string. ZPaySelectDlg parses it with Double.parseDouble and
     * divides by 100 for display.
     */
    private        String money;

    private        String pricePointName;

    private        String pricePointDesc;

	/**
	 * Pay-type code; ThirdActivity always sets the WeChat code here.
	 */
	private String payType;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getPricePointId() {
		return pricePointId;
	}

	public void setPricePointId(String pricePointId) {
		this.pricePointId = pricePointId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getQd() {
		return qd;
	}

	public void setQd(String qd) {
		this.qd = qd;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCpParam() {
		return cpParam;
	}

	public void setCpParam(String cpParam) {
		this.cpParam = cpParam;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPricePointName() {
		return pricePointName;
	}

	public void setPricePointName(String pricePointName) {
		this.pricePointName = pricePointName;
	}

	public void setPricePointDesc(String pricePointDesc) {
		this.pricePointDesc = pricePointDesc;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
