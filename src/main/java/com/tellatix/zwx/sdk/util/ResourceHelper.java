/*
 * Looks up style, layout and view ids by name at runtime with Resources.getIdentifier, searching
 * the host app's own package.
 */
package com.tellatix.zwx.sdk.util;

import android.content.Context;

/**
 * 按名称获取资源id
 * 
 */
public class ResourceHelper {

	public static int getStyleId(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getResId(Context context, String name) {
		return getId(context, name, "id");
	}

	/**
	 * getIdentifier returns 0 when no resource of that name and type exists.
	 */
	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
