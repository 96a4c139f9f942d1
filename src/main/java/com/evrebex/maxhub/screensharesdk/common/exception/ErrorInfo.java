/*
 * Error catalogue that pairs each case with a code from 1000 to 1012 and a fixed description;
 * getId and getErrorCode return the same number.
 */
package com.evrebex.maxhub.screensharesdk.common.exception;

import android.content.Context;

/**
 * 连接与投屏的错误
 */
public enum ErrorInfo {
    ERROR_UNKNOWN(1000, "未知错误"),
    ERROR_ILLEGAL_QRCODE(1001, "二维码不合法"),
    ERROR_PARSE_QRCODE(1002, "二维码解析失败"),
    ERROR_UNSUPPORT_PROTOCOL(1003, "不支持该协议，请升级应用"),
    ERROR_PARSE_PIN_CODE(1004, "传屏码错误"),
    ERROR_LAN_IP_IS_NULL(1005, "没有可连接的地址"),
    ERROR_WIFI_NOT_ENABLEED(1006, "请打开 Wi-Fi"),
    ERROR_WIFI_NOT_SUPPORT_5G(1007, "本机不支持 5G Wi-Fi"),
    ERROR_WIFI_CONFIG_CHANGED(1008, "连接 Wi-Fi 失败"),
    ERROR_CONNECT_TIMEOUT(1009, "连接超时"),
    ERROR_REQUEST_MIRROR_REJECTED(1010, "连接被拒绝"),
    ERROR_PROTOCOL_BUFFER_EXCEPTION(1011, "数据解析错误"),
    ERROR_SAFEMODE_RESPONSE_TIMEOUT(1012, "等待会议室确认超时");

    private final int mId;
    private final String mDescription;

    ErrorInfo(int id, String description) {
        mId = id;
        mDescription = description;
    }

    public int getId() {
        return mId;
    }

    public int getErrorCode() {
        return mId;
    }

    /**
     * The context is not used; the text is the fixed string given at construction, so it does not
     * change with the device language.
     */
    public String getDescription(Context context) {
        return mDescription;
    }

    /**
     * 连接失败时的错误：有回调带来的错误就用它，否则是超时
     */
    public static ErrorInfo genConnectFailError(ErrorInfo errorInfo) {
        // genConnectFailError(null) gives ERROR_CONNECT_TIMEOUT, code 1009, while a non-null
        // argument such as ERROR_PARSE_PIN_CODE is returned unchanged.
        return errorInfo == null ? ERROR_CONNECT_TIMEOUT : errorInfo;
    }
}
