/*
 * A mutable Java bean carrying one status word; the no-argument constructor and setter let JSON
 * libraries rebuild it, and type starts as an empty string, not null.
 */
package com.brivitro.framework.zim.sdk.zwindow;

import androidx.annotation.Keep;

/**
 * 回给页面的网络或长连接状态：type 为 wifi/WWAN/notReachable/unknown，或 disConnected/connecting/connected/failure/close。
 * 同步调用的结果要经 fastjson 转回本类（它不认 Kotlin 类的构造），所以写成 Java bean。
 */
@Keep
public class ZMSocketStatusResult {
    private String type = "";

    public ZMSocketStatusResult() {
    }

    public ZMSocketStatusResult(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints, for example, ZMSocketStatusResult(type=connected).
        return "ZMSocketStatusResult(type=" + type + ")";
    }
}
