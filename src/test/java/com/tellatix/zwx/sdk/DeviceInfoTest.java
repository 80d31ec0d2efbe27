/*
 * Robolectric tests that set shadowed connectivity, telephony and permission state and then check
 * what DeviceInfo reports. One test steps through Wi-Fi, mobile GPRS with and without an HTTP
 * proxy in system properties, and no network. The other checks phone identifiers, the package name
 * and the identity read from the SDK's "zpay_sdk" preferences.
 */
package com.tellatix.zwx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tellatix.zwx.sdk.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Makes the given connection type the active, connected network for the DeviceInfo calls that
	 * follow.
	 */
	private void connect(int type) {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	@Test
	public void networkTypeFollowsConnectionAndProxy() {
		connect(ConnectivityManager.TYPE_WIFI);
		assertEquals("wifi", DeviceInfo.getNetworkType2(app));

		connect(ConnectivityManager.TYPE_MOBILE);
		shadowOf(app.getSystemService(TelephonyManager.class))
				.setNetworkType(TelephonyManager.NETWORK_TYPE_GPRS);
		assertEquals("gprs-net", DeviceInfo.getNetworkType2(app));
		// Setting the proxy properties is what turns "gprs-net" into "gprs-wap" here. The finally
		// block clears them so they cannot leak into other tests in the same JVM.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "8080");
		try {
			assertEquals("gprs-wap", DeviceInfo.getNetworkType2(app));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}

		// With no active network the reported type is the literal "unknow".
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("unknow", DeviceInfo.getNetworkType2(app));
	}

	@Test
	public void phoneAndAppDetails() {
		// Grants READ_PHONE_STATE so DeviceInfo's telephony reads run with the permission present.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setSubscriberId("460001234567890");
		phone.setDeviceId("860000000000001");
		phone.setLine1Number("13800000000");
		assertEquals("460001234567890", DeviceInfo.getSubscriberId(app));
		assertEquals("860000000000001", DeviceInfo.getDeviceId2(app));
		assertEquals("13800000000", DeviceInfo.getLine1Number2(app));
		assertEquals("com.tellatix.zwx.sdk", DeviceInfo.getAppPackage(app));

		// getAppIdentity gives null until a number is saved under the same preferences file and
		// key that PrefsHelper reads.
		assertNull(DeviceInfo.getAppIdentity(app));
		app.getSharedPreferences("zpay_sdk", Context.MODE_PRIVATE).edit()
				.putString("mobile", "13900000000").commit();
		assertEquals("13900000000", DeviceInfo.getAppIdentity(app));
	}
}
