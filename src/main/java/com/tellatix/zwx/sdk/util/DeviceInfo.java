/*
 * Static helpers that read device and network details through Android system services, keeping
 * some results in static fields. getNetworkType2 recomputes a label such as wifi, 3g-net or
 * gprs-wap on every call, with getProxy choosing the wap form. getSubscriberId rebuilds a map of
 * telephony values for the default SIM and, by reflection, for a second slot, then picks one
 * subscriber ID. getDeviceId2 and getCachedValue compute their value once and return the stored
 * string after that.
 */
package com.tellatix.zwx.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tellatix.zwx.sdk.manager.PrefsHelper;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

	/**
	 * Last label written by updateNetworkType, which resets it to "unknow" at the start of each
	 * update.
	 */
	private static String networkType = "unknow";
	/**
	 * Null until the first getDeviceId2 call and never null after it, because a null from the
	 * system is stored as "".
	 */
	private static String deviceId = null;
	/**
	 * Replaced with a new map on every getSubscriberId call.
	 */
	private static Map simInfoMap = null;
	private static String simInfo = "";
	/**
	 * IDs from the last getSubscriberId call. subscriberId2 is assigned only at the end of the
	 * reflection block, so if that block fails it keeps its value from an earlier call, or null on
	 * the first call.
	 */
	private static String subscriberId = null;
	private static String subscriberId2 = null;
	private static String cachedValue;

	/**
	 * Refreshes the stored label before returning it, so the result follows the current active
	 * network.
	 */
	public static String getNetworkType2(Context ctx) {
		updateNetworkType(ctx);
		return networkType;
	}

	private static void updateNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Reset first, so no active network (null info) gives "unknow".
		networkType = "unknow";
		if (info != null) {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				networkType = "wifi";
				break;
			case ConnectivityManager.TYPE_MOBILE:
				TelephonyManager teleManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				int tType = teleManager.getNetworkType();
				// On a mobile connection getProxy only depends on whether a default proxy host is
				// set. For example, LTE with a proxy host ends in the last else-if and gives
				// "3g-wap".
				Proxy proxy = getProxy(context);
				// An unknown type counts as edge. Every other mobile type is reported as 3g. A proxy
				// selects the wap variant.
				if (tType == TelephonyManager.NETWORK_TYPE_GPRS) {
					if (proxy != null) {
						networkType = "gprs-wap";
					} else {
						networkType = "gprs-net";
					}
				} else if (tType == TelephonyManager.NETWORK_TYPE_EDGE
						|| tType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					if (proxy != null) {
						networkType = "edge-wap";
					} else {
						networkType = "edge-net";
					}
				} else if (proxy != null) {
					networkType = "3g-wap";
				} else {
					networkType = "3g-net";
				}
				break;
			// Any other connection type, such as Ethernet, falls back to "unknow".
			default:
				networkType = "unknow";
			}
		}

	}

	/**
	 * Builds an HTTP proxy from the system default host and port. It returns null on Wi‑Fi, when
	 * the host is null or empty, or when any call throws, because the catch swallows every
	 * exception.
	 */
	public static Proxy getProxy(Context ctx) {
		try {
			ConnectivityManager connManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connManager.getActiveNetworkInfo();

			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return null;
			}

			String proxyHost = android.net.Proxy.getDefaultHost();
			if (proxyHost == null || proxyHost.equals("")) {
				return null;
			}

			return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
					android.net.Proxy.getDefaultPort()));
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * A null context gives null instead of throwing.
	 */
	public static String getAppPackage(Context context) {
		return context == null ? null : context.getPackageName();
	}

	/**
	 * Delegates to PrefsHelper's saved mobile value; nothing is read from the device here.
	 */
	public static String getAppIdentity(Context context) {

		return PrefsHelper.getSavedMobile(context);

	}

	/**
	 * Reads the line-1 number directly on every call, with no caching.
	 */
	public static String getLine1Number2(Context ctx) {
		TelephonyManager telManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telManager.getLine1Number();
	}

	/**
	 * Builds a fresh map from the default TelephonyManager getters, then tries the *Gemini
	 * variants by reflection with slot index 1. The first lookup or call that throws skips every
	 * later second-slot read, and the map keeps the entries already added.
	 */
	public static String getSubscriberId(Context ctx) {
		simInfoMap = new HashMap();

		TelephonyManager telManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Integer results are turned into strings with + "", while object getters are stored as
		// they return, null included.
		simInfoMap.put("CallState", telManager.getCallState() + "");
		simInfoMap.put("DataState", telManager.getDataState() + "");
		simInfoMap.put("DeviceId", telManager.getDeviceId());
		simInfoMap.put("Line1Number", telManager.getLine1Number());
		simInfoMap.put("NetworkCountryIso", telManager.getNetworkCountryIso());
		simInfoMap.put("NetworkOperator", telManager.getNetworkOperator());
		simInfoMap.put("NetworkOperatorName",
				telManager.getNetworkOperatorName());
		simInfoMap.put("SimSerialNumber", telManager.getSimSerialNumber());
		simInfoMap.put("PhoneType", telManager.getPhoneType() + "");
		simInfoMap.put("SimCountryIso", telManager.getSimCountryIso());
		simInfoMap.put("SimOperator", telManager.getSimOperator());
		simInfoMap.put("SimOperatorName", telManager.getSimOperatorName());
		simInfoMap.put("SimSerialNumber", telManager.getSimSerialNumber());
		simInfoMap.put("SimState", telManager.getSimState() + "");
		simInfoMap.put("SubscriberId", telManager.getSubscriberId());
		
		// The default slot's ID comes straight from getSubscriberId(), so it may be null.
		subscriberId = (String) simInfoMap.get("SubscriberId");

		// 通过反射读取第二张SIM卡的信息
		try {
			// getDeclaredMethod only finds methods declared on the runtime class itself, while the
			// lookups below use getMethod, which also finds inherited public methods. If this one
			// is missing, NoSuchMethodException goes to the catch before any second-slot entry is
			// written.
			Method callStateGemini = telManager.getClass().getDeclaredMethod(
					"getCallStateGemini", new Class[] { Integer.TYPE });
			simInfo = "SIM卡1信息:\n" + simInfo;
			simInfo += "\n\nSIM卡2信息:";
			// Slot index 1 is the second SIM. Results other than the subscriber ID are turned into
			// text with + "", so a null result is stored as "null".
			simInfoMap.put(
					"CallState_1",
					callStateGemini.invoke(telManager, new Object[] { Integer
							.valueOf(1) })
							+ "");
			simInfoMap.put(
					"DataState_1",
					telManager.getClass()
							.getMethod("getDataStateGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");
			simInfoMap.put(
					"DeviceId_1",
					telManager.getClass()
							.getMethod("getDeviceIdGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");

			simInfoMap.put(
					"Line1Number_1",
					telManager.getClass()
							.getMethod("getLine1NumberGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");
			simInfoMap.put(
					"NetworkCountryIso_1",
					telManager.getClass()
							.getMethod("getNetworkCountryIsoGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");
			simInfoMap.put(
					"NetworkOperator_1",
					telManager.getClass()
							.getMethod("getNetworkOperatorGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");

			simInfoMap.put(
					"NetworkOperatorName_1",
					telManager.getClass()
							.getMethod("getNetworkOperatorNameGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");

			simInfoMap.put(
					"SimSerialNumber_1",
					telManager.getClass()
							.getMethod("getSimSerialNumberGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");
			simInfoMap.put(
					"PhoneType_1",
					telManager.getClass()
							.getMethod("getPhoneTypeGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");

			simInfoMap.put(
					"SimCountryIso_1",
					telManager.getClass()
							.getMethod("getSimCountryIsoGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");
			simInfoMap.put(
					"SimOperator_1",
					telManager.getClass()
							.getMethod("getSimOperatorGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");

			simInfoMap.put(
					"SimOperatorName_1",
					telManager.getClass()
							.getMethod("getSimOperatorNameGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");

			simInfoMap.put(
					"SimSerialNumber_1",
					telManager.getClass()
							.getMethod("getSimSerialNumberGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");
			simInfoMap.put(
					"SimState_1",
					telManager.getClass()
							.getMethod("getSimStateGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }) + "");

			simInfoMap.put(
					"SubscriberId_1",
					telManager.getClass()
							.getMethod("getSubscriberIdGemini",
									new Class[] { Integer.TYPE })
							.invoke(telManager,
									new Object[] { Integer.valueOf(1) }));
			// Reached only when every reflective call succeeded. A non-String result would throw
			// ClassCastException here and be caught below.
			subscriberId2 = (String) simInfoMap.get("SubscriberId_1");
			
		} catch (Exception e) {
			// Every failure in the reflective reads ends here. The ID selection below still runs
			// with whatever subscriberId2 holds.
			simInfo = "SIM卡信息:\n" + simInfo;
		}

		// Order: the first SIM's ID if non-empty, else the second's if non-empty, else the first's
		// if it is an empty string, else the second's. For example, a null first ID with a null
		// second result returns null.
		if ((subscriberId != null) && (subscriberId.length() > 0)) {
			return subscriberId;
		}
		if (((subscriberId == null) || (subscriberId.length() == 0))
				&& (subscriberId2 != null) && (subscriberId2.length() > 0)) {
			return subscriberId2;
		}
		if ((subscriberId != null) && (subscriberId.length() == 0)
				&& (subscriberId2 != null) && (subscriberId2.length() > 0)) {
			return subscriberId;
		}

		if ((subscriberId != null) && (subscriberId.length() == 0)
				&& ((subscriberId2 == null) || (subscriberId2.length() == 0))) {
			return subscriberId;
		}

		// Reached when the first ID is null and the second is null or empty. For example, a null
		// first ID with a second ID of "" returns "".
		return subscriberId2;
	}

	/**
	 * After the first call the stored value is returned. Because a null device ID is stored as "",
	 * the system is asked only once.
	 */
	public static String getDeviceId2(Context ctx) {
		if (deviceId != null) {
			return deviceId;
		}

		TelephonyManager telManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telManager.getDeviceId();
		if (deviceId == null) {
			deviceId = "";
		}

		return deviceId;
	}

	/**
	 * The context is not read. The value is always "", set on the first call and returned
	 * unchanged afterwards.
	 */
	public static String getCachedValue(Context context) {
		if (cachedValue != null) {
			return cachedValue;
		}
		if (cachedValue == null) {
			cachedValue = "";
		}

		return cachedValue;

	}
}
