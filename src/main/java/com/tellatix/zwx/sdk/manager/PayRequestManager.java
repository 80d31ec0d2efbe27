/*
 * Places an order from a PayInfo's fields and opens the returned payment link, reporting back
 * through an IThirdCallback. requestPay copies the fields into a string map and calls
 * CheckOderManager.placeOrder on the calling thread. It then posts the outcome to the main thread.
 * A null order reports failure with an empty order id. Otherwise the link is opened with
 * ACTION_VIEW and the order id is reported with pendingCheck true, so the screen queries the order
 * when it is shown again.
 */
package com.tellatix.zwx.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tellatix.zwx.sdk.ZPayApi;
import com.tellatix.zwx.sdk.payinfo.PayInfo;
import com.zwxpay.android.h5_library.manager.CheckOderManager;
import com.zwxpay.android.h5_library.manager.CheckOderManager.PayOrder;

import java.util.HashMap;

/**
 * 下单并启动微信支付
 * 
 */
public class PayRequestManager {

	private static PayRequestManager instance = null;

	private PayRequestManager() {

	}

	public static PayRequestManager getInstance() {
		synchronized (PayRequestManager.class) {
			if (null == instance) {
				instance = new PayRequestManager();
			}
		}
		return instance;
	}

	/**
	 * 向支付服务下单,成功后启动微信支付
	 * 
	 * @param context
	 * @param payInfo
	 * @param thirdCallback
	 */
	public void requestPay(final Context context, PayInfo payInfo,
			final IThirdCallback thirdCallback) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put(ZPayApi.APP_ID, payInfo.getAppId());
		values.put(ZPayApi.PRICE_POINT_ID, payInfo.getPricePointId());
		values.put(ZPayApi.CHANNEL_ID, payInfo.getChannelId());
		values.put(ZPayApi.QD, payInfo.getQd());
		values.put(ZPayApi.KEY, payInfo.getKey());
		values.put(ZPayApi.PRICE_POINT_NAME, payInfo.getPricePointName());
		values.put(ZPayApi.MONEY, payInfo.getMoney());
		values.put(ZPayApi.CP_PARAM, payInfo.getCpParam());
		values.put("payType", payInfo.getPayType());
		// Returns null when the order is refused; in the tests a money of "0" does this.
		final PayOrder order = new CheckOderManager().placeOrder(values);
		// 与网络应答一样在主线程稍后回调,保证ThirdActivity的onResume已执行
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (order == null) {
					thirdCallback.payResult("", false, "支付失败");
					return;
				}
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(order.payUrl)));
				thirdCallback.payResult(order.orderId, true, null);
			}
		});
	}
}
