package com.tellatix.zwx.sdk;

/**
 * 支付sdk支付回调接口
 * 
 */
public interface IZPayCallback {
	/**
	 * 支付成功
	 * @param msg
	 */
	public void paySuccess(String msg);

	/**
	 * 支付失败
	 * @param msg
	 */
	public void payFailed(String msg);

}
