/*
 * Starts the ThirdActivity payment screen and keeps the host's payment callback in one shared
 * instance until an IThirdCallback collects it. startPay stores the callback and puts the trade
 * parameters, pay type and show flag into the intent extras. bindCallback later passes the stored
 * callback on, so it must follow startPay. Each startPay overwrites the previous callback.
 */
package com.tellatix.zwx.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tellatix.zwx.sdk.IZPayCallback;
import com.tellatix.zwx.sdk.activity.ThirdActivity;

import java.util.HashMap;

/**
 * 启动支付界面
 * 
 */
public class PayLauncher {

	private static PayLauncher instance = null;
	/**
	 * 调用方的支付回调,由ThirdActivity绑定
	 */
	private IZPayCallback payCallback;

	private PayLauncher() {

	}

	public static PayLauncher getInstance() {
		synchronized (PayLauncher.class) {
			if (null == instance) {
				instance = new PayLauncher();
			}
		}
		return instance;
	}

	/**
	 * 保存回调并启动ThirdActivity
	 * 
	 * @param context
	 * @param tradeParams
	 * @param payCallback
	 * @param payType
	 * @param isShow
	 */
	public void startPay(Context context, HashMap tradeParams,
			IZPayCallback payCallback, String payType, boolean isShow) {
		this.payCallback = payCallback;
		Intent intent = new Intent(context, ThirdActivity.class);
		intent.putExtra("isShow", isShow);
		intent.putExtra("payType", payType);
		intent.putExtra("map", tradeParams);
		// A context that is not an Activity, such as the Application, needs FLAG_ACTIVITY_NEW_TASK
		// to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 将保存的回调交给支付界面
	 * 
	 * @param thirdCallback
	 */
	public void bindCallback(IThirdCallback thirdCallback) {
		thirdCallback.setPayCallback(payCallback);
	}
}
