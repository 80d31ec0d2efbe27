/*
 * Creates a new TagLogger for the given tag on every call.
 */
package com.tellatix.zwx.sdk.logging;

/**
 * 日志工厂
 * 
 */
public class LoggerFactory {

	public static Logger getLogger(String tag) {
		return new TagLogger(tag);
	}
}
