/*
 * Runs one payment. onCreate reads isShow, payType and the trade map from the launching Intent,
 * copies the trimmed values into a PayInfo, then either shows ZPaySelectDlg or pays directly by
 * type. The activity registers itself with PayLauncher as the IThirdCallback. payCallback is
 * assigned only through setPayCallback, so it must be set before any failure is reported. When
 * payResult leaves pendingCheck set, the next onResume queries the order through CheckOderManager
 * with a PayStateListener and then finishes.
 */
package com.tellatix.zwx.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.tellatix.zwx.sdk.IZPayCallback;
import com.tellatix.zwx.sdk.ZPayApi;
import com.tellatix.zwx.sdk.manager.IThirdCallback;
import com.tellatix.zwx.sdk.manager.PayLauncher;
import com.tellatix.zwx.sdk.manager.PayRequestManager;
import com.tellatix.zwx.sdk.payinfo.PayInfo;
import com.zwxpay.android.h5_library.manager.CheckOderManager;

import java.util.HashMap;
import java.util.List;

/**
 * 第三方支付界面
 * 
 */
public class ThirdActivity extends Activity implements IThirdCallback {

	private PayInfo payInfo;
	IZPayCallback payCallback;
	/**
	 * True while an order's state still has to be queried on resume. payResult sets it and
	 * PayStateListener clears it.
	 */
	boolean pendingCheck = false;
	private String payType;
	private HashMap payParams = null;
	private String orderId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();

		// isShow defaults to true, so a missing extra shows the selection dialog.
		boolean isShow = intent.getBooleanExtra("isShow", true);
		payType = intent.getStringExtra("payType");
		payParams = (HashMap) intent.getSerializableExtra("map");
		initPayInfo(isShow);
	}

	/**
	 * 传递参数初始化Activity相关的信息
	 * 
	 * @param isShow
	 */
	private void initPayInfo(boolean isShow) {
		// Registers this activity with the launcher before either payment path runs.
		PayLauncher.getInstance().bindCallback(this);
		payInfo = new PayInfo();
		// Every key read here must be in the map, because a missing value makes trim() throw a
		// NullPointerException. ParamValidator only checks keys that are present, plus cpParam.
		payInfo.setAppId(((String) payParams.get(ZPayApi.APP_ID)).trim());

		payInfo.setPricePointId(((String) payParams
				.get(ZPayApi.PRICE_POINT_ID)).trim());

		payInfo.setChannelId(((String) payParams.get(ZPayApi.CHANNEL_ID))
				.trim());

		payInfo.setQd(((String) payParams.get(ZPayApi.QD)).trim());

		payInfo.setKey(((String) payParams.get(ZPayApi.KEY)).trim());

		payInfo.setPricePointName(((String) payParams
				.get(ZPayApi.PRICE_POINT_NAME)).trim());

		payInfo.setPricePointDesc(((String) payParams
				.get(ZPayApi.PRICE_POINT_DESC)).trim());

		payInfo.setMoney(((String) payParams.get(ZPayApi.MONEY)).trim());

		payInfo.setCpParam(((String) payParams.get(ZPayApi.CP_PARAM)).trim());

		// The pay type stored in PayInfo is always the WeChat code, whatever payType the Intent
		// carried.
		payInfo.setPayType(ZPayApi.TYPE_WECHAT);

		showSelectOrPay(isShow);

	}

	/**
	 * true shows the selection dialog, which starts the request itself; false goes straight to
	 * payByType with the Intent's payType.
	 */
	protected void showSelectOrPay(boolean isShow) {
		if (isShow) {
			new ZPaySelectDlg(this, payInfo, this).show();
		} else {
			payByType(payType);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// On any resume while a check is pending, the order is queried by the orderId saved in
		// payResult. The activity finishes without waiting, and the answer reaches the host
		// through PayStateListener.
		if (pendingCheck) {
			CheckOderManager checkOderManager = new CheckOderManager();
			checkOderManager.checkState(this, orderId, new PayStateListener(
					this));
			finish();
		}
	}

	/**
	 * Only the WeChat type is handled. An empty type, any other type, or WeChat not being
	 * installed reports failure and finishes; otherwise PayRequestManager is asked to pay, with
	 * this activity as the callback.
	 */
	private void payByType(String payType) {
		if (!TextUtils.isEmpty(payType)) {
			if (ZPayApi.TYPE_WECHAT.equals(payType)) {
				if (isAppInstalled(this, "com.tencent.mm")) {
					PayRequestManager.getInstance().requestPay(this, payInfo,
							this);
				} else {
					notifyFailed("微信未安装");
					finish();
				}

			} else {
				notifyFailed("支付类型异常");
				finish();
			}

		} else {
			notifyFailed("支付类型为空");
			finish();

		}

	}

	void notifyFailed(String msg) {
		payCallback.payFailed(msg);
	}

	/**
	 * Scans every installed package for an exact package-name match, the same scan as
	 * ZPaySelectDlg.checkApp.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.applicationInfo.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setPayCallback(IZPayCallback payCallback) {
		this.payCallback = payCallback;
	}

	/**
	 * Saves the order ID and pending flag for onResume. Only the three reasons below report
	 * failure and finish. Any other reason, or an empty one, leaves the activity open until
	 * onResume.
	 */
	@Override
	public void payResult(String orderId, boolean pendingCheck, String actReason) {
		this.orderId = orderId;
		this.pendingCheck = pendingCheck;
		if (!TextUtils.isEmpty(actReason)) {
			if (actReason.equals("微信未安装")) {
				notifyFailed(actReason);
				finish();
			} else if (actReason.equals("用户取消")) {
				notifyFailed(actReason);
				finish();
			}else if(actReason.equals("支付失败")){
				notifyFailed(actReason);
				finish();
			}
		}

	}
}
