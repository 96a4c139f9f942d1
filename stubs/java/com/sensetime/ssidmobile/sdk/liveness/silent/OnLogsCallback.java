// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent;

public interface OnLogsCallback {
    void onLogs(int level, String message);
}
