// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent;

import com.sensetime.ssidmobile.sdk.liveness.silent.model.Location;
import com.sensetime.ssidmobile.sdk.liveness.silent.model.SilentResult;

public interface OnSilentLivenessListener {
    void onSuccess(SilentResult result);

    void onFailure(int errorCode, SilentResult result);

    void onFaceCount(int count);

    void onFaceLocation(Location location);

    void onFaceStatus(int status);
}
