/*
 * Carries a synchronous window result in two public fields, an error and a generic data payload,
 * which the constructor leaves null for callers to set.
 */
package com.brivitro.framework.zmas.window.result;

import com.brivitro.framework.zmas.window.data.ZMASError;

import pnf.this_.object.does.not.AccessGuard2;
import pnf.this_.object.does.not.Exist;

public class ZMASWindowSyncResult<T> {

    public ZMASError error;
    public T data;

    public ZMASWindowSyncResult() {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessGuard2.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // Concatenation calls toString on error and data when they are set and prints null when
        // they are not.
        return "ZMASWindowResult{, error=" + this.error + ", data=" + this.data + '}';
    }
}
