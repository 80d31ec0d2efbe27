package com.tellatix.zwx.sdk.logging;

/**
 * 日志接口
 * 
 */
public interface Logger {

}
