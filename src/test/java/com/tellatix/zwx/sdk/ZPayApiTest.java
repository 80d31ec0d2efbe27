/*
 * Robolectric tests that drive the SDK as a host app would. ZPayApi.pay starts ThirdActivity, the
 * test builds that activity from the captured intent, and orders are settled against
 * CheckOderManager's in-memory order book. Helpers register a WeChat package, run the main looper
 * so the posted order result arrives, set the order's state and cycle the activity back to resume.
 * One callback records every report as a "success:" or "failed:" string, so each test asserts the
 * exact sequence.
 */
package com.tellatix.zwx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.tellatix.zwx.sdk.activity.ThirdActivity;
import com.zwxpay.android.h5_library.manager.CheckOderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZPayApiTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each callback appends here in call order; tests clear it between cases.
	 */
	private final List<String> results = new ArrayList<String>();
	private final IZPayCallback callback = new IZPayCallback() {
		public void paySuccess(String msg) {
			results.add("success:" + msg);
		}

		public void payFailed(String msg) {
			results.add("failed:" + msg);
		}
	};

	/**
	 * Only money varies between tests; CheckOderManager refuses an order whose money is not a
	 * positive whole number, as "0" shows.
	 */
	private static HashMap<String, String> params(String money) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(ZPayApi.APP_ID, "app1");
		map.put(ZPayApi.PRICE_POINT_ID, "pp1");
		map.put(ZPayApi.CHANNEL_ID, "ch1");
		map.put(ZPayApi.QD, "qd1");
		map.put(ZPayApi.KEY, "k1");
		map.put(ZPayApi.PRICE_POINT_NAME, "金币");
		map.put(ZPayApi.PRICE_POINT_DESC, "100金币");
		map.put(ZPayApi.MONEY, money);
		map.put(ZPayApi.CP_PARAM, "cp=1");
		return map;
	}

	/**
	 * Registers a package named com.tencent.mm so the SDK finds WeChat installed.
	 */
	private void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(wechat);
	}

	/** Pays as a host app does, then runs the ThirdActivity that pay asked for. */
	private ActivityController<ThirdActivity> pay(HashMap<String, String> params,
			String payType, boolean isShow) {
		ZPayApi.getInstance().pay(app, params, callback, payType, isShow);
		Intent intent = shadowOf(app).getNextStartedActivity();
		// setup() drives create, start and resume, so the dialog is showing or the payment has
		// begun by the time this returns.
		return Robolectric.buildActivity(ThirdActivity.class, intent).setup();
	}

	/** Lets the order's answer arrive, pays it as state (null leaves it unpaid) and returns from WeChat. */
	private void payInWechat(ActivityController<ThirdActivity> controller, String state) {
		// requestPay posts its result to the main looper, so idling it delivers the order and
		// starts the payment link.
		shadowOf(Looper.getMainLooper()).idle();
		Uri wechat = shadowOf(app).getNextStartedActivity().getData();
		assertEquals("weixin", wechat.getScheme());
		if (state != null) {
			// The order id travels as the prepayid query parameter of the link that placeOrder
			// returned.
			CheckOderManager.setPayState(wechat.getQueryParameter("prepayid"), state);
		}
		// Leaving and resuming the activity stands for coming back from WeChat; the pending order
		// is checked on resume, after which the activity must be finishing.
		controller.pause().stop().restart().resume();
		assertTrue(controller.get().isFinishing());
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void dialogShowsTheItemAndPaysWithWechat() {
		installWechat();
		ActivityController<ThirdActivity> controller = pay(params("150"), ZPayApi.TYPE_WECHAT, true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("金币", text(dialog, R.id.title_txt));
		// Money is in fen: "150" is shown as 1.5元.
		assertEquals("1.5元", text(dialog, R.id.content_get_pay_money));
		assertEquals("购买金币需要1.5元...", text(dialog, R.id.content_get_time));

		dialog.findViewById(R.id.wechat_radBtn).performClick();
		dialog.findViewById(R.id.comfirm_btn).performClick();
		// Confirming dismisses the dialog; the result arrives only later, through payInWechat.
		assertFalse(dialog.isShowing());
		payInWechat(controller, "SUCCESS");
		assertEquals(List.of("success:支付成功"), results);
	}

	@Test
	public void closeButtonCancels() {
		ActivityController<ThirdActivity> controller = pay(params("150"), ZPayApi.TYPE_WECHAT, true);
		ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
		assertEquals(List.of("failed:用户取消"), results);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void directPathReportsEachOrderState() {
		installWechat();
		// Each pair maps the state set on the order to the expected report. null leaves the order
		// at "NOTPAY", which is reported as unpaid, and REFUND reports plain failure.
		String[][] cases = { { "SUCCESS", "success:支付成功" }, { null, "failed:未支付" },
				{ "CLOSED", "failed:支付关闭" }, { "PAYERROR", "failed:支付失败" },
				{ "REFUND", "failed:支付失败" } };
		for (String[] c : cases) {
			results.clear();
			// isShow false skips the dialog and places the order at once.
			payInWechat(pay(params("150"), ZPayApi.TYPE_WECHAT, false), c[0]);
			assertEquals(List.of(c[1]), results);
		}
	}

	@Test
	public void payErrorsAreReported() {
		// An empty pay type, an unsupported pay type and a missing WeChat each finish the activity
		// at once. On the dialog path, the missing WeChat is reported only after confirm.
		assertTrue(pay(params("150"), "", false).get().isFinishing());
		assertTrue(pay(params("150"), ZPayApi.TYPE_ALIPAY, false).get().isFinishing());
		assertTrue(pay(params("150"), ZPayApi.TYPE_WECHAT, false).get().isFinishing());
		pay(params("150"), ZPayApi.TYPE_WECHAT, true);
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat_radBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.comfirm_btn).performClick();
		assertEquals(List.of("failed:支付类型为空", "failed:支付类型异常", "failed:微信未安装",
				"failed:微信未安装"), results);

		results.clear();
		installWechat();
		// Money "0" makes placeOrder return null, so once the looper runs only the failure
		// arrives.
		ActivityController<ThirdActivity> refused = pay(params("0"), ZPayApi.TYPE_WECHAT, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("failed:支付失败"), results);
		assertTrue(refused.get().isFinishing());
	}

	@Test
	public void badParametersAndUndeclaredActivityThrow() {
		HashMap<String, String> empty = params("150");
		empty.put(ZPayApi.KEY, "");
		// An empty value or a null map is rejected inside pay itself with a RuntimeException,
		// before any activity starts.
		assertEquals("传递参数有问题", assertThrows(RuntimeException.class,
				() -> ZPayApi.getInstance().pay(app, empty, callback, ZPayApi.TYPE_WECHAT, true))
				.getMessage());
		assertEquals("传递参数有问题", assertThrows(RuntimeException.class,
				() -> ZPayApi.getInstance().pay(app, null, callback, ZPayApi.TYPE_WECHAT, true))
				.getMessage());

		// With ThirdActivity removed from the shadow manifest, pay throws an exception naming the
		// class and starts nothing.
		shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, ThirdActivity.class));
		assertEquals("没有在AndroidManifest.xml中检测到:com.tellatix.zwx.sdk.activity.ThirdActivity",
				assertThrows(RuntimeException.class, () -> ZPayApi.getInstance().pay(app,
						params("150"), callback, ZPayApi.TYPE_WECHAT, true)).getMessage());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
