// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent;

public class STException extends Exception {
    /** The SDK's error code. */
    public final int code;

    public STException(int code, String message) {
        super(message);
        this.code = code;
    }
}
