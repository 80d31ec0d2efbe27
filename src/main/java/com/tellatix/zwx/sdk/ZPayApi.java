/*
 * Entry point for host apps. pay() first checks that the manifest declares the payment activity
 * and that the trade parameters are non-empty, then passes the context, parameters, callback, pay
 * type and isShow flag to PayLauncher. The string constants are the keys a host puts into the
 * trade map, plus the pay-type codes, and ThirdActivity reads the same keys back out of the map.
 * One instance is created lazily under a class lock and shared.
 */
package com.tellatix.zwx.sdk;

import android.content.Context;

import com.tellatix.zwx.sdk.manager.PayLauncher;
import com.tellatix.zwx.sdk.util.ParamValidator;

import java.util.HashMap;

/**
 * 对外接口类-调用此类进行支付
 * 
 */
public final class ZPayApi {

	/**
	 * 支付参数-appId
	 */
	public static final String APP_ID = "appId";
	/**
	 * 支付参数-计费点ID
	 */
	public static final String PRICE_POINT_ID = "pricePointId";
	/**
	 * 支付参数-渠道ID
	 */
	public static final String CHANNEL_ID = "channelId";
	/**
	 * 支付参数-应用名称
	 */
	public static final String APP_NAME = "appName";
	/**
	 * 支付参数-版本名称
	 */
	public static final String APP_VERSION = "appVersion";
	/**
	 * 支付参数 -qd<接入方>
	 */
	public static final String QD = "qd";

	/**
	 * 支付参数 -key
	 */
	public static final String KEY = "key";
	/**
	 * 支付参数 -计费点名称
	 */
	public static final String PRICE_POINT_NAME = "pricePointName";
	/**
	 * 支付参数-计费点描述
	 */
	public static final String PRICE_POINT_DESC = "pricePointDec";
	/**
	 * 支付参数-金额<以分为单位>
	 */
	public static final String MONEY = "money";
	/**
	 * 支付参数 -cpParam<接入方自定义参数>
	 */
	public static final String CP_PARAM = "cpParam";

	/**
	 * 支付类型 ：微信支付
	 */
	public static final String TYPE_WECHAT = "1000200010000000";
	/**
	 * 支付类型 ：支付宝
	 */
	public static final String TYPE_ALIPAY = "1000200020000000";

	private static ZPayApi instance = null;

	private ZPayApi() {

	}

	/**
	 * 获取当前类的实例
	 * 
	 * @return
	 */
	public static ZPayApi getInstance() {
		// Holding the class lock makes the null check and the creation one step, so concurrent
		// first calls all get the same instance.
		synchronized (ZPayApi.class) {
			if (null == instance) {
				instance = new ZPayApi();
			}
		}
		return instance;
	}

	/**
	 * 对外接口
	 * 
	 * @param context
	 * @param tradeParams
	 * @param payCallback
	 * @param payType
	 * @param isShow
	 */
	public void pay(Context context, HashMap tradeParams,
			IZPayCallback payCallback, String payType, boolean isShow) {
		// validate throws on its own if ThirdActivity is missing from the manifest. A false
		// result, from a null map or any empty value, becomes the exception below, and startPay is
		// not reached.
		if (!ParamValidator.getInstance().validate(context, tradeParams)) {
			throw new RuntimeException("传递参数有问题");
		}

		PayLauncher.getInstance().startPay(context, tradeParams, payCallback,
				payType, isShow);
	}

}
