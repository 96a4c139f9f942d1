/*
 * Integer codes for failed connections, checked by lint only. The two failure codes are negative,
 * while safe-mode waiting is positive.
 */
package com.evrebex.maxhub.mobile.protocol;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 连接失败的状态码
 */
@IntDef({ConnectStatus.FAIL, ConnectStatus.PARSE_ERROR, ConnectStatus.SAFEMODE_WAITING})
@Retention(RetentionPolicy.SOURCE)
public @interface ConnectStatus {
    int FAIL = -1;
    int PARSE_ERROR = -2;
    int SAFEMODE_WAITING = 1;
}
