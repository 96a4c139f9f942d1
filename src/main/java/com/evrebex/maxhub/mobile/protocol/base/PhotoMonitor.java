/*
 * An empty service type that factories return for the picture-passing monitor.
 */
package com.evrebex.maxhub.mobile.protocol.base;

/**
 * 图片传递监听服务（仅第一版协议提供）
 */
public interface PhotoMonitor {

    interface Service {
    }
}
