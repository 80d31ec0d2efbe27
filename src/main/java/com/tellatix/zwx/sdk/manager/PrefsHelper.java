/*
 * Reads the phone number the SDK keeps in its private "zpay_sdk" preferences under "mobile",
 * giving null when none is stored.
 */
package com.tellatix.zwx.sdk.manager;

import android.content.Context;

/**
 * SDK的SharedPreferences存储
 * 
 */
public class PrefsHelper {

	private static final String PREFS_NAME = "zpay_sdk";
	private static final String KEY_MOBILE = "mobile";

	/**
	 * 获取保存的手机号
	 * 
	 * @return 未保存时为null
	 */
	public static String getSavedMobile(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(KEY_MOBILE, null);
	}
}
