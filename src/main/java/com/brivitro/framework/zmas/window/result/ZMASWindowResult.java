/*
 * Holds a window call's outcome in public mutable fields: a callback id, a boolean flag, an error
 * and a generic payload. The constructor leaves them at Java defaults for callers to assign.
 */
package com.brivitro.framework.zmas.window.result;

import com.brivitro.framework.zmas.window.data.ZMASError;

import pnf.this_.object.does.not.AccessGuard2;
import pnf.this_.object.does.not.Exist;

public class ZMASWindowResult<T> {

    public String callbackId;
    public boolean disableRemove;
    public ZMASError error;
    public T params;

    public ZMASWindowResult() {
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
        // String concatenation prints any unset reference field as null, so a missing callbackId
        // shows as 'null'.
        return "ZMASWindowResult{callbackId='" + this.callbackId + '\'' + ", disableRemove=" + this.disableRemove + ", error=" + this.error + ", params=" + this.params + '}';
    }
}
