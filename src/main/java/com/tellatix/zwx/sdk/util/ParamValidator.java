/*
 * Checks a host's trade map before payment. validate first confirms that the app's manifest
 * declares ThirdActivity and throws if it does not. It then requires a non-null map whose cpParam
 * is present and URL-encodable as UTF-8, and whose every value is non-empty. ZPayApi.pay turns a
 * false result into an exception. A single lazily created instance is shared.
 */
package com.tellatix.zwx.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tellatix.zwx.sdk.ZPayApi;
import com.tellatix.zwx.sdk.logging.Logger;
import com.tellatix.zwx.sdk.logging.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 传递参数检测
 * 
 */
public class ParamValidator {

	private static Logger logger = LoggerFactory.getLogger(ParamValidator.class
			.getSimpleName());
	private static ParamValidator instance = null;

	private ParamValidator() {

	}

	public static ParamValidator getInstance() {
		synchronized (ParamValidator.class) {
			if (null == instance) {
				instance = new ParamValidator();
			}
		}
		return instance;
	}

	/**
	 * 校验
	 * 
	 * @param tradeParams
	 * @return true 校验通过 false 失败
	 */
	public boolean validate(Context context, HashMap tradeParams) {
		if (!isActivityDeclared(context)) {
			throw new RuntimeException(
					"没有在AndroidManifest.xml中检测到:com.tellatix.zwx.sdk.activity.ThirdActivity");
		} else if (null != tradeParams && checkParams(tradeParams)) {
			return true;
		}
		return false;
	}

	/**
	 * Asks PackageManager for the activity's info under the app's own package name;
	 * NameNotFoundException means the manifest does not declare it.
	 */
	private static boolean isActivityDeclared(Context context) {
		ComponentName componentName = new ComponentName(context.getPackageName(),
				"com.tellatix.zwx.sdk.activity.ThirdActivity");
		try {
			context.getPackageManager().getActivityInfo(componentName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 检测传递参数的有效性<br>
	 * 不能为空,cpparam要服务uft-8编码
	 * 
	 * @return true 检测通过 false 校验失败
	 */
	private boolean checkParams(HashMap tradeParams) {
		// cpParam is the only key that must be present. Other keys are checked only if the map
		// contains them.
		String cpParam = (String) tradeParams.get(ZPayApi.CP_PARAM);
		if (cpParam == null) {
			return false;
		}
		try {
			// The encoded result is discarded; the call only tests that encoding succeeds.
			URLEncoder.encode(cpParam, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		}
		Set keySet = tradeParams.keySet();
		Iterator iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// Each value is cast to CharSequence, so a null or "" fails the check, and a value
			// that is not a CharSequence throws ClassCastException instead of returning false.
			if (TextUtils.isEmpty((CharSequence) tradeParams.get(key))) {
				return false;
			}
		}
		return true;
	}
}
