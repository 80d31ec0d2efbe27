/*
 * Dialog that shows the price point name and price and lets the user confirm a WeChat payment. The
 * style, layout and view IDs are looked up by name through ResourceHelper at runtime. Close
 * reports a user cancel to the IThirdCallback. Confirm with the WeChat radio checked either asks
 * PayRequestManager to pay or reports that WeChat is not installed, and the dialog dismisses in
 * both cases.
 */
package com.tellatix.zwx.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellatix.zwx.sdk.manager.IThirdCallback;
import com.tellatix.zwx.sdk.manager.PayRequestManager;
import com.tellatix.zwx.sdk.payinfo.PayInfo;
import com.tellatix.zwx.sdk.util.ResourceHelper;

import java.util.List;

/**
 * 付款方式选择界面
 * 
 */
public class ZPaySelectDlg extends Dialog implements OnClickListener {

	protected static final String TAG = "sample_pay";
	private TextView tv_price;
	private TextView tv_goodsDec;
	private TextView tv_pricePointName;
	private RadioButton radioBtnPayWechat;
	private Context context;
	IThirdCallback thirdCallback;
	private PayInfo payInfo;
	private WindowManager.LayoutParams lp;
	private RadioButton radioBtnAlipay;

	public ZPaySelectDlg(Activity activity, PayInfo payInfo,
			IThirdCallback thirdCallback) {
		super(activity,
				ResourceHelper.getStyleId(activity, "Dialog_bg"));
		this.context = activity;
		this.thirdCallback = thirdCallback;
		this.payInfo = payInfo;
		setContentView(ResourceHelper.getLayoutId(activity,
				"activity_pay_select"));
		setCanceledOnTouchOutside(false);
		this.lp = getWindow().getAttributes();
		this.lp.alpha = 1.0F;
		getWindow().setAttributes(this.lp);
		// Sized to 80% of the screen width and 70% of the height; a 1080×1920 display gives
		// 864×1344 px. The casts truncate any fraction.
		Display dsp = getWindow().getWindowManager().getDefaultDisplay();
		lp.height = (int) (dsp.getHeight() * 0.7);
		lp.width = (int) (dsp.getWidth() * 0.8);
		getWindow().setAttributes(lp);
		initWidget();
	}

	public void onClick(View view) {
		int viewId = view.getId();
		// Close dismisses first and then reports an empty order ID with no pending check, so
		// ThirdActivity reports the cancel and finishes.
		if (viewId == ResourceHelper.getResId(context, "close_btn")) {
			dismiss();
			thirdCallback.payResult("", false, "用户取消");
		}
		if (viewId == ResourceHelper.getResId(context, "comfirm_btn")) {
			selectPayMethod();
		}
	}

	private void initWidget() {

		radioBtnPayWechat = (RadioButton) findViewById(ResourceHelper
				.getResId(context, "wechat_radBtn"));

		tv_pricePointName = (TextView) findViewById(ResourceHelper.getResId(
				context, "title_txt"));
		tv_goodsDec = (TextView) findViewById(ResourceHelper.getResId(context,
				"content_get_time"));
		tv_price = (TextView) findViewById(ResourceHelper.getResId(context,
				"content_get_pay_money"));

		tv_pricePointName.setText(payInfo.getPricePointName());
		// Money is in fen, and dividing by 100 as a double gives yuan: "150" becomes 1.5 and shows
		// "1.5元", while "100" shows "1.0元". A non-numeric string throws NumberFormatException
		// here.
		double price = Double.parseDouble(payInfo.getMoney()) / 100;
		tv_price.setTextColor(Color.RED);
		tv_price.setText(String.valueOf(price) + "元");
		tv_goodsDec.setText("购买" + payInfo.getPricePointName() + "需要" + price
				+ "元...");
		findViewById(ResourceHelper.getResId(context, "close_btn"))
				.setOnClickListener(this);
		findViewById(ResourceHelper.getResId(context, "comfirm_btn"))
				.setOnClickListener(this);
		// Clicks on the WeChat row and on the radio button reach onClick but match neither ID
		// there, so they start no action.
		findViewById(ResourceHelper.getResId(context, "sel_wechat_layout"))
				.setOnClickListener(this);
		findViewById(ResourceHelper.getResId(context, "wechat_radBtn"))
				.setOnClickListener(this);
	}

	private void selectPayMethod() {
		// If the WeChat radio is not checked, no result is reported and the dialog only dismisses.
		if (radioBtnPayWechat.isChecked()) {
			if (checkApp(context, "com.tencent.mm")) {
				PayRequestManager.getInstance().requestPay(context, payInfo,
						thirdCallback);
			} else {
				thirdCallback.payResult("", false, "微信未安装");
			}
		}
		dismiss();
	}

	/**
	 * 检测是否安装指定包名的应用
	 * 
	 * @param context
	 * @return false 未安装 true 安装
	 */
	public static boolean checkApp(Context context, String packageName) {
		// Same full scan of installed packages as ThirdActivity.isAppInstalled, with an exact
		// match on the package name.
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

}
