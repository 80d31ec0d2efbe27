package com.tellatix.zwx.sdk.manager;

import com.tellatix.zwx.sdk.IZPayCallback;

/**
 * 支付界面回调接口
 * 
 */
public interface IThirdCallback {

	/**
	 * 设置调用方的支付回调
	 * 
	 * @param payCallback
	 */
	public void setPayCallback(IZPayCallback payCallback);

	/**
	 * 支付结果
	 * 
	 * @param orderId
	 *            订单号
	 * @param pendingCheck
	 *            true 返回界面时需要查询订单
	 * @param actReason
	 *            失败原因
	 */
	public void payResult(String orderId, boolean pendingCheck,
			String actReason);
}
