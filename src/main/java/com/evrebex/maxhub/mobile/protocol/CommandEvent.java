/*
 * Holds string constants for the protocol version. ProtocolVersion lists them for lint checks
 * only, because source retention drops the annotation from compiled code.
 */
package com.evrebex.maxhub.mobile.protocol;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 命令相关的取值
 */
public final class CommandEvent {
    private CommandEvent() {
    }

    /**
     * 协议版本：第一版（旧协议）与第二版（CRCP）
     */
    @StringDef({ProtocolVersion.FIRST, ProtocolVersion.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProtocolVersion {
        String FIRST = "1";
        String SECOND = "2";
    }
}
